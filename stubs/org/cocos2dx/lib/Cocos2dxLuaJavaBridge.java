/*
 * Stand-in for the Cocos2d-x Lua bridge: the engine and its Lua scripts are not in this repo. The
 * Lua side (the example and the tests) registers a function and hands its handle to Java; Java
 * calls it by that handle and releases it.
 */
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class Cocos2dxLuaJavaBridge {
    private static final Map<Integer, Consumer<String>> functions = new HashMap<>();
    private static int lastHandle = 0;

    public static synchronized int registerLuaFunction(Consumer<String> function) {
        functions.put(++lastHandle, function);
        return lastHandle;
    }

    public static int callLuaFunctionWithString(int handle, String value) {
        Consumer<String> function;
        synchronized (Cocos2dxLuaJavaBridge.class) {
            function = functions.get(handle);
        }
        if (function == null) {
            return -1;
        }
        function.accept(value);
        return 0;
    }

    public static synchronized int releaseLuaFunction(int handle) {
        return functions.remove(handle) == null ? -1 : 0;
    }
}
