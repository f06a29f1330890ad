package me.sytebex.filterview.interfaces;

import java.util.HashMap;
import java.util.List;

/**
 * A node of the filter menu tree has a type, a label, children and the search keys it adds.
 * Implementations here return null children for leaf nodes.
 */
public interface OnSectionBeanConverter<T> {
    /**
     * 获取当前节点的数据类型
     *
     * @return
     */
    String getSectionType();

    /**
     * 获取当前节点要展示的内容
     *
     * @return
     */
    String getShowName();

    /**
     * 获取下一级节点的数据
     *
     * @return
     */
    List getNextItems();

    /**
     * 获取请求接口的各个关键字要素
     *
     * @return
     */
    HashMap<String, T> getSearchHash();

    /**
     * 解释说明
     * 例如价格 xx单位价格 有可能各个城市对单价区间的规则是不一样的，某个城市用统一的查询码，就使用这个字段来标识，类似这样的设定，外部使用起来是有一定的自由度和额外控制的
     *
     * @return
     */

    String uniquelyIdentify();

    /**
     * 同上，外部确定id值
     *
     * @return
     */
    String uniquelyIdentifyValue();

}
