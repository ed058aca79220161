/*
 * Validation works by reflection. missingParams reads each @Required no-argument method and
 * instance field and reports the name when the value is null or an empty CharSequence. isValid and
 * getMissingParamsText are two views of the same list. A nested @StrictClass value is walked
 * recursively, and its names are prefixed with the parent name and a dot.
 */
package it.mediaset.lab.sdk.internal;

import android.text.TextUtils;

import it.mediaset.lab.sdk.internal.annotation.Required;
import it.mediaset.lab.sdk.internal.annotation.StrictClass;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of every kit config. A config is valid when each member marked @Required (accessor or
 * field, on the class or its parents) is set; a required value that is itself a @StrictClass
 * config is checked the same way.
 */
public class RTILabBaseKitConfig {

    public boolean isValid() {
        return missingParams(this, "").isEmpty();
    }

    public String getMissingParamsText() {
        List<String> missing = missingParams(this, "");
        // Missing "apiKey" and "player.url" gives "Missing required params: apiKey, player.url". A
        // valid config gives an empty string.
        return missing.isEmpty() ? "" : "Missing required params: " + TextUtils.join(", ", missing);
    }

    private static List<String> missingParams(Object config, String prefix) {
        List<String> missing = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        // Walks from the runtime class up to, but not including, Object, so a subclass's members
        // are checked before its parents'.
        for (Class<?> c = config.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // The seen set holds names only. A name checked in a subclass is skipped in its
                // parents, and a field named like an already-checked method is skipped too.
                // Methods that take parameters are ignored.
                if (m.isAnnotationPresent(Required.class) && m.getParameterTypes().length == 0 && seen.add(m.getName())) {
                    check(config, m.getName(), read(config, m), prefix, missing);
                }
            }
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Required.class) && !Modifier.isStatic(f.getModifiers()) && seen.add(f.getName())) {
                    check(config, f.getName(), read(config, f), prefix, missing);
                }
            }
        }
        return missing;
    }

    private static void check(Object config, String name, Object value, String prefix, List<String> missing) {
        if (value == null || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value))) {
            missing.add(prefix + name);
        } else if (isStrict(value.getClass())) {
            missing.addAll(missingParams(value, prefix + name + "."));
        }
    }

    private static boolean isStrict(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(StrictClass.class)) return true;
        }
        return false;
    }

    /**
     * Any failure to access or invoke, including an exception thrown by the accessor itself,
     * returns null, so the member is reported as missing.
     */
    private static Object read(Object target, java.lang.reflect.AccessibleObject member) {
        try {
            member.setAccessible(true);
            return member instanceof Method ? ((Method) member).invoke(target) : ((Field) member).get(target);
        } catch (Exception e) {
            return null;
        }
    }
}
