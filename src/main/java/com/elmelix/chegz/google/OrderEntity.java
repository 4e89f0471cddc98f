/*
 * Holds one order: an int charge id plus product id, product name, price and category, all as
 * strings, so the price is kept as unparsed text. The accessors are protected, so only classes in
 * this package, such as OrderManager, can fill or read an order.
 */
package com.elmelix.chegz.google;

public class OrderEntity {

	private int chargeId;
	
	private String productId;
	
	private String price;
	
	private String productName;
	
	private String categoryStr;
	
	protected int getChargeId() {
		return chargeId;
	}

	protected void setChargeId(int chargeId) {
		this.chargeId = chargeId;
	}

	protected String getProductId() {
		return productId;
	}

	protected void setProductId(String productId) {
		this.productId = productId;
	}

	protected String getPrice() {
		return price;
	}

	protected void setPrice(String price) {
		this.price = price;
	}

	protected String getProductName() {
		return productName;
	}

	protected void setProductName(String productName) {
		this.productName = productName;
	}

	protected String getCategoryStr() {
		return categoryStr;
	}

	protected void setCategoryStr(String categoryStr) {
		this.categoryStr = categoryStr;
	}
}
