/*
 * Script function that looks up its target executable by functionName through the
 * DynamicTagManager singleton each time it runs. It calls that executable with a single argument,
 * a MapValue wrapping the params map. Params and nested params are kept in separate maps, and only
 * params reach the executable. The getters return the live maps, not copies.
 */
package com.huawei.hms.dtm.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecutableFunction implements Function<FunctionParam<?>> {

    private final Map<String, FunctionParam<?>> params = new HashMap<>();

    private final Map<String, FunctionParam<?>> nestedParams = new HashMap<>();

    /**
     * name is only stored and returned; execute uses functionName alone.
     */
    private String name;

    private String functionName;

    @Override
    public ScriptValue<?> execute(RuntimeContext context) throws ScriptException {
        // A null or empty function name fails with the same error as an unknown one, before any
        // lookup happens.
        if (TextUtils.isEmpty(functionName)) {
            throw new ScriptException("Function :" + functionName + " not exist");
        }

        Executable executable = DynamicTagManager.getInstance().getExecutable(functionName);

        if (executable == null) {
            throw new ScriptException("Function :" + functionName + " not exist");
        }
        List<ScriptValue<?>> args = new ArrayList<>();
        // The executable receives all params bundled into one map argument rather than as
        // positional arguments.
        args.add(new MapValue(params));
        return executable.execute(context, args);
    }

    @Override
    public Map<String, FunctionParam<?>> getNestedParams() {
        return nestedParams;
    }

    @Override
    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    @Override
    public void putNestedParam(String key, FunctionParam<?> param) {
        // A nested param with an existing key replaces the earlier one.
        nestedParams.put(key, param);
    }

    /**
     * Merges into params; existing keys are overwritten.
     */
    @Override
    public void putAllParams(Map<String, FunctionParam<?>> params) {
        this.params.putAll(params);
    }

    @Override
    public String getFunctionName() {
        return functionName;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Map<String, FunctionParam<?>> getParams() {
        return params;
    }
}
