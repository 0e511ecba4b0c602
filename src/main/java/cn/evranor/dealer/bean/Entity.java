/*
 * Base for list entities: an int id, which BaseListFragment uses to skip duplicates on load-more,
 * and an optional Result attached to the entity.
 */
package cn.evranor.dealer.bean;

import java.io.Serializable;

/**
 * 实体基类：id 以及可选的请求结果
 */
@SuppressWarnings("serial")
public class Entity implements Serializable {

	protected int id;

	private Result result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
