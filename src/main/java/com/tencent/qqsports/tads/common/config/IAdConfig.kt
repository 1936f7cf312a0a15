package com.tencent.qqsports.tads.common.config

/**
 * 广告配置，该接口用于配置广告相关的开关信息。
 *
 * 配置类可实现该接口，并将相关配置信息添加至配置类中。
 *
 * 另外该文件还定义了"持久化"过程，用于数据持久化存储。
 * */
interface IAdConfig {

    /**
     * 紧急配置被更新时，拉取到分配给自己的配置内容后，调用该方法
     *
     * @param reader 数据读取器，提供默认值用于读取数据
     * */
    fun onUpdateUrgentConfig(isUrgent: Boolean , reader: Reader) {}

    /**
     * 普通优先级配置被更新时，拉取到分配给自己的配置内容后，调用该方法
     *
     * @param reader 数据读取器，提供默认值用于读取数据
     * */
    fun onUpdateNormalConfig(reader: Reader) {}

    /**
     * 用于实现数据持久化，调用该方法保存数据。
     *
     * @param fetcher 通过函数表达式提供字典获取功能，参数表示字典键，返回值表示取出的值
     * @param writer 配置类按照字典的形式存储数据
     * */
    fun onPersistentData(writer: Writer , fetcher: (String) -> String)

    /**
     * Implementations store each value under a string key.
     */
    interface Writer {
        /**
         * 存储数据
         * */
        fun putString(name: String, value: String)
    }

    /**
     * Callers must still handle a null result, even when a default value is given.
     */
    interface Reader {
        /**
         * 读取数据
         * @param defaultValue 如果没有值，则使用该默认值
         * @return 表示获取的值，如果不存在则使用默认值。
         * */
        fun getString(name: String, defaultValue: String) : String?
    }
}
