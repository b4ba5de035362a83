/*
 * Lets code outside Spring reach beans. Spring hands the context to this component at startup, and
 * the static getBean reads it from the static field.
 */
package com.norvavel.sso.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 在非Spring管理的代码中取Bean
 */
@Component
public class BeanUtil implements ApplicationContextAware {
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> clazz) {
        // Usable only after Spring has created this component; until then context is null.
        return context.getBean(clazz);
    }
}
