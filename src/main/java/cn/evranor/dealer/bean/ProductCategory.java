/*
 * Serializable holder for one product category: a name, a description and two counters, with no
 * logic beyond getters and setters.
 */
package cn.evranor.dealer.bean;

/**
 * 商品分类，id 为 category_id；goodsNum 为商品数，orderNum 为销量
 */
@SuppressWarnings("serial")
public class ProductCategory extends Entity {

	private String categoryName;

	private String categoryDes;

	/**
	 * Plain ints set as given; nothing keeps them non-negative or in step with real product data.
	 */
	private int goodsNum;

	private int orderNum;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDes() {
		return categoryDes;
	}

	public void setCategoryDes(String categoryDes) {
		this.categoryDes = categoryDes;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
}
