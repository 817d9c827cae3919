/*
 * Local LitePal store of CommentInfo records. It reads all records or filters by type ("0" for
 * bad, "1" for good), deletes all of them, or converts and inserts a list of CommentTemp items.
 * saveComment only inserts, and clearing the table is the separate deleteComment step.
 */
package cynemex.userframe.user.utils;

import java.util.List;

import org.litepal.crud.DataSupport;

import cynemex.ride.utils.LogUtils;
import cynemex.userframe.user.bean.CommentInfo;
import cynemex.userframe.user.bean.CommentTemp;

public class CommentUtils {
    /**
     * 获取所有评价
     *
     * @return
     */
    public static List<CommentInfo> getComment() {
        List<CommentInfo> list = DataSupport.findAll(CommentInfo.class);
        return list;
    }

    /**
     * 获取差评
     *
     * @return
     */
    public static List<CommentInfo> getBadComment() {
        // The type value is bound as the string parameter "0".
        List<CommentInfo> badList = DataSupport.where("type=?", "0").find(CommentInfo.class);
        return badList;
    }

    /**
     * 获取好评
     *
     * @return
     */
    public static List<CommentInfo> getGoodComment() {
        // The type value is bound as the string parameter "1".
        List<CommentInfo> goodList = DataSupport.where("type=?", "1").find(CommentInfo.class);
        return goodList;
    }

    /**
     * 删除所有评价
     */
    public static void deleteComment() {
        DataSupport.deleteAll(CommentInfo.class);
    }

    /**
     * 保存评价数据
     *
     * @param list
     */
    public static void saveComment(List<CommentTemp> list) {
        // Each item's id becomes the record's cid. The save result is only logged, so a failed
        // save does not stop the loop. A null list throws.
        for (int i = 0; i < list.size(); i++) {
            CommentTemp item = list.get(i);
            LogUtils.log("i=" + i + ": " + item.toString());
            CommentInfo info = new CommentInfo();
            info.setCid(item.getId());
            info.setType(item.getType());
            info.setComment(item.getComment());
            boolean save2 = info.save();
            LogUtils.log("i=" + i + " | save2=" + save2);
        }
    }
}
