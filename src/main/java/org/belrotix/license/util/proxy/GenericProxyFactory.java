package org.belrotix.license.util.proxy;

/**
 * 通用动态代理工厂接口。
 * 
 */
public interface GenericProxyFactory {
	/**
	 * 为指定的对象创建动态代理。
	 * 
	 * @param target
	 *            代理的目标对象。
	 * @return Object 代理后的新对象。
	 */
	public Object createProxy(Object target);
}
