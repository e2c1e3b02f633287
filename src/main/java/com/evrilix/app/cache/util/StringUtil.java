package com.evrilix.app.cache.util;

/**
 * @Description: 字符串工具；与 StringTools 相同 (isNullOrEmpty 等由其继承而来)
 */
public class StringUtil extends StringTools {
}
