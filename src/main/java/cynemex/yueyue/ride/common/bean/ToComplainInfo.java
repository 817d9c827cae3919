/*
 * Serializable data type with no fields beyond its serialVersionUID.
 */
package cynemex.yueyue.ride.common.bean;

import java.io.Serializable;

/**
 * 投诉结果（ToComplainBean 的 data）
 */
public class ToComplainInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
