/*
 * Keeps orders in one static map keyed by product id, reached through a lazily created singleton.
 * addOrder builds an OrderEntity and stores it; lookups go straight to the map by product id, or
 * scan it for a charge id.
 */
package com.elmelix.chegz.google;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OrderManager {
	
	private static OrderManager instance;
	
	/**
	 * Static, so every caller shares the same orders for the life of the process.
	 */
	private static Map<String, OrderEntity> map = new HashMap<String, OrderEntity>();
	
	public static OrderManager getInstance(){
		if(instance == null){
			instance = new OrderManager();
		}
		return instance;
	}
	
	private OrderManager() {
		super();
	}

	public void addOrder(int chargeId,String productId,String productName,String price,String categoryStr){
		OrderEntity order = new OrderEntity();
		order.setChargeId(chargeId);
		order.setPrice(price);
		order.setProductId(productId);
		order.setCategoryStr(categoryStr);
		order.setProductName(productName);
		// A second order with the same product id replaces the first, e.g. adding charge 1 then
		// charge 2 for "p" leaves only charge 2 findable.
		map.put(productId, order);
	}
	
	public OrderEntity getOrderByProductId(String productId){
		return map.get(productId);
	}
	
	/**
	 * Linear scan that returns the first entry with a matching charge id in HashMap iteration
	 * order, or null when none matches.
	 */
	public OrderEntity getOrderByChargeId(int chargeId){
		OrderEntity result = null;
		Set<String> keys = map.keySet();
		Iterator<String> it = keys.iterator();
		while(it.hasNext()){
			String key = it.next();
			OrderEntity entity = map.get(key);
			if(entity.getChargeId() == chargeId){
				result = entity;
				break;
			}
		}
		return result;
	}
}
