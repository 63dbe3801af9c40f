/*
 * Holds, in source order, the factory's proxies for a list's elements, built once at construction
 * and served by get and size.
 */
package org.belrotix.license.util.proxy;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 授权列表对象的动态代理。
 *
 */
public class GenericListProxy extends AbstractList {
	/**
	 * 构造函数：创建指定列表和动态代理工厂的动态代理列表。
	 * 
	 * @param list
	 *            要为其创建动态代理的列表。
	 * @param proxyFactory
	 *            创建动态代理工厂。
	 */
	public GenericListProxy(List list, GenericProxyFactory proxyFactory) {
		Iterator i = list.iterator();
		while (i.hasNext()) {
			Object o = proxyFactory.createProxy(i.next());
			// Skipping shifts indices: for a source [a, b, c] where b maps to null, get(1) returns
			// c's proxy.
			if (o != null)
				items.add(o);
		}
	}

	public Object get(int i) {
		return items.get(i);
	}

	public int size() {
		return items.size();
	}

	/**
	 * 真正进行动态代理的集合对象。
	 */
	private List items = new ArrayList();
}
