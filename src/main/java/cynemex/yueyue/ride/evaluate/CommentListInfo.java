/*
 * Serializable holder for a set of comments, the total comment count and the number of pages, with
 * a toString that prints all three.
 */
package cynemex.yueyue.ride.evaluate;

import java.io.Serializable;
import java.util.List;

public class CommentListInfo implements Serializable {

    private static final long serialVersionUID = 6013630633335276134L;

    private List<CommentDetailInfo> commentList;
    /**
     * The count is stored separately from commentList, so it need not equal commentList.size().
     */
    private long commentCnt;
    /**
     * No setter checks this value against commentCnt or against the size of the list.
     */
    private int maxPages;

    public List<CommentDetailInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentDetailInfo> commentList) {
        this.commentList = commentList;
    }

    public long getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(long commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getMaxPages() {
        return maxPages;
    }

    public void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    @Override
    public String toString() {
        // Each entry is printed through its own toString, so the output is only as readable as
        // CommentDetailInfo makes it.
        return "CommentListInfo [commentList=" + commentList + ", commentCnt="
                + commentCnt + ", maxPages=" + maxPages + "]";
    }



}
