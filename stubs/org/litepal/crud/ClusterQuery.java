/* LitePal 的替身（stand-in）: 连缀查询 where(...).order(...).find(Class) */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	private final String[] mConditions;
	private String mOrderBy;

	ClusterQuery(String[] conditions) {
		mConditions = conditions;
	}

	/** 排序子句，如 "receiveTime asc" */
	public ClusterQuery order(String column) {
		mOrderBy = column;
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		return DataSupport.find(modelClass, mConditions, mOrderBy);
	}
}
