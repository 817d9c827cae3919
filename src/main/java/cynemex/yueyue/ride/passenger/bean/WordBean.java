/*
 * Response wrapper extending BaseBean whose data field carries the list of saved message phrases
 * as WordInfo items.
 */
package cynemex.yueyue.ride.passenger.bean;

import java.util.List;

import cynemex.ride.base.BaseBean;

/**
 * 常用留言列表
 */
public class WordBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private List<WordInfo> data;

	public List<WordInfo> getData() {
		return data;
	}

	public void setData(List<WordInfo> data) {
		this.data = data;
	}
}
