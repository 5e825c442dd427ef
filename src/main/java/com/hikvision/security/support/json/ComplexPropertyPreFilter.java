/*
 * fastjson property filter that decides, for each class, which properties are written. excludes is
 * checked first and wins. Then, for any class listed in includes, only the named properties pass.
 * Matching uses isInstance, so an entry for a superclass or interface also applies to its
 * subclasses.
 */
package com.hikvision.security.support.json;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ComplexPropertyPreFilter implements PropertyPreFilter {

    private Map<Class<?>, String[]> includes = new HashMap<>();
    private Map<Class<?>, String[]> excludes = new HashMap<>();

    public void setIncludes(Map<Class<?>, String[]> includes) {
        this.includes = includes;
    }

    public void setExcludes(Map<Class<?>, String[]> excludes) {
        this.excludes = excludes;
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object source, String name) {
        // A null source lets every property through.
        if (source == null) {
            return true;
        }
        for (Map.Entry<Class<?>, String[]> entry : excludes.entrySet()) {
            if (entry.getKey().isInstance(source) && Arrays.asList(entry.getValue()).contains(name)) {
                return false;
            }
        }
        // Example: includes {User: ["mobile"]} drops mail from a User and leaves other classes
        // untouched.
        for (Map.Entry<Class<?>, String[]> entry : includes.entrySet()) {
            if (entry.getKey().isInstance(source) && !Arrays.asList(entry.getValue()).contains(name)) {
                return false;
            }
        }
        return true;
    }
}
