/*
 * Builds a read-only map with the source map's keys, whose values are the factory's proxies of the
 * original values, computed once at construction. AbstractMap answers get and containsKey by
 * scanning entrySet.
 */
package org.belrotix.license.util.proxy;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 授权协议内容对象的动态代理。
 *
 */
public class GenericMapProxy extends AbstractMap {
	/**
	 * 构造函数：创建指定映射和动态代理工厂的动态代理映射。
	 * 
	 * @param map
	 *            要为其值创建动态代理的映射。
	 * @param proxyFactory
	 *            创建动态代理工厂。
	 */
	public GenericMapProxy(Map map, GenericProxyFactory proxyFactory) {
		Iterator keys = map.keySet().iterator();
		while (keys.hasNext()) {
			Object key = keys.next();
			Object o = proxyFactory.createProxy(map.get(key));
			// A key whose value proxies to null is left out, so containsKey returns false for it.
			if (o != null)
				items.put(key, o);
		}
		// 变成只读
		items = Collections.unmodifiableMap(items);
	}

	/**
	 * @return <code>java.util.Set</code>
	 * @see java.util.Map#entrySet()
	 */
	public Set entrySet() {
		return items.entrySet();
	}

	/**
	 * 集合包含元素的个数。
	 * 
	 * @return int 元素个数。
	 */
	public int size() {
		return items.size();
	}

	/**
	 * 真正进行动态代理的集合对象。
	 */
	private Map items = new HashMap();

}
