/*
 * Wraps each element of a given collection in a proxy from the factory and copies the results
 * once, at construction, so later changes to the source are not reflected.
 */
package org.belrotix.license.util.proxy;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 授权集合对象的动态代理。
 *
 */
public class GenericCollectionProxy extends AbstractCollection
{
    /**
     * 构造函数：创建指定集合和动态代理工厂的动态代理集合。
     * @param col 要为其创建动态代理的集合。
     * @param proxyFactory 创建动态代理工厂。
     */
    public GenericCollectionProxy(Collection col, GenericProxyFactory proxyFactory)
    {
        Iterator i = col.iterator();
        while (i.hasNext())
        {
            Object o = proxyFactory.createProxy(i.next());
            // A null from the factory drops that element, so size can be less than the source's.
            if (o != null) items.add(o);
        }
    }

    /**
     * 集合包含元素的个数。
     *
     * @return int 元素个数。
     */
    public int size()
    {
        return items.size();
    }

    /**
     * 返回一个迭代器供遍历该集合。
     *
     * @return Iterator 此集合的{@link Iterator}接口。
     */
    public Iterator iterator()
    {
        return items.iterator();
    }

    /**
     * 真正进行动态代理的集合对象。
     */
    private Collection items = new ArrayList();
}
