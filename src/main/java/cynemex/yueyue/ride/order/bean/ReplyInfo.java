/*
 * Serializable data type with no fields beyond its serialVersionUID.
 */
package cynemex.yueyue.ride.order.bean;

import java.io.Serializable;

/**
 * 回复信息（ReplyBean 的元素）
 */
public class ReplyInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
