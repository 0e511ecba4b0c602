/*
 * Contract for serializable beans that expose a replaceable ArrayList of items.
 */
package cn.evranor.dealer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 列表实体接口
 */
public interface ListEntity<T> extends Serializable {

	public ArrayList<T> getList();

	public void setList(ArrayList<T> list);
}
