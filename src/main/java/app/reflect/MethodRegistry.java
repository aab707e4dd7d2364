/*
 * Indexes a class's public methods, inherited ones included, by the value of their MethodTag
 * annotation so that callers can look a method up by its tag. When two methods share a tag,
 * whichever getMethods lists last is kept.
 */
package app.reflect;

import app.meta.MethodTag;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodRegistry<T> {
    private final List<Method> methods;
    private final Map<String, Method> methodsByKey = new HashMap<>();

    public MethodRegistry(Class<T> clazz) {
        methods = Arrays.asList(clazz.getMethods());
        for(Method method : methods) {
            MethodTag anno = method.getAnnotation(MethodTag.class);
            if (anno != null) {
                methodsByKey.put(anno.value(), method);
            }
        }
    }

    public Method getMethod(String name) {
        // Returns null for a tag no method carries.
        return methodsByKey.get(name);
    }
}
