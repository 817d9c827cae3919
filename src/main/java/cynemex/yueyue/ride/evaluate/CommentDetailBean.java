/*
 * Response bean that adds a list of CommentDetailInfo entries, held in its data field, to whatever
 * BaseBean carries.
 */
package cynemex.yueyue.ride.evaluate;

import java.io.Serializable;
import java.util.ArrayList;

import cynemex.ride.base.BaseBean;

public class CommentDetailBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 6620451864495474251L;
    /**
     * This is declared as ArrayList rather than List, so callers of the setter must pass that
     * concrete type.
     */
    private ArrayList<CommentDetailInfo> data;

    public ArrayList<CommentDetailInfo> getData() {
        return data;
    }

    public void setData(ArrayList<CommentDetailInfo> data) {
        this.data = data;
    }
}
