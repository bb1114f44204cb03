/*
 * Script function __lastindexof, which searches backwards in either a string or a list. Its
 * arguments are the target, the value to find and an optional start index. validateArgs rejects
 * zero or more than three arguments, and a first argument that is neither StringValue nor
 * ListValue. Strings use String.lastIndexOf with a start clamped to the string's range. Lists are
 * scanned downward from resolveStartIndex using ValueUtils.isEqual, and the result is -1 when
 * nothing matches.
 */
package com.huawei.hms.dtm.core;

import java.util.List;

public class LastIndexOfFunction extends ScriptFunction {

    @Override
    public ScriptValue<?> execute(RuntimeContext context, List<ScriptValue<?>> args)
            throws ScriptException {
        validateArgs(args);
        if (args.get(0) instanceof StringValue) {
            // Strings, unlike lists, need a search value; a missing or null second argument is an
            // error.
            if (args.size() < 2 || args.get(1) == null) {
                throw new ScriptException("__lastindexof#params error");
            }
            String parentStr = ((StringValue) args.get(0)).value();
            String subStr = args.get(1).toString();
            double start = parentStr.length();
            // A missing or NaN start leaves the search beginning at the end of the string.
            if (args.size() == 3 && args.get(2) != null && !Double.isNaN(args.get(2).toNumber().doubleValue())) {
                start = ValueUtils.toDouble(args.get(2));
            }
            // Start is clamped to [0, length] before the int cast; e.g. "abcabc" with start 10
            // searches from 6, so searching "c" returns 5.
            if (start > parentStr.length()) {
                start = parentStr.length();
            } else if (start < 0) {
                start = 0;
            }
            return new NumberValue(parentStr.lastIndexOf(subStr, (int) start));
        } else {
            List<ScriptValue<?>> list = ((ListValue) args.get(0)).value();
            // When the search value is missing, the list is searched for UNDEFINED.
            ScriptValue search = args.size() < 2 ? UndefinedValue.UNDEFINED : args.get(1);
            // For lists a negative start counts back from the length: size 5, start -2 gives
            // 5-2=3, and the loop starts there.
            int start = resolveStartIndex(args, list.size() - 1);
            for (; start >= 0; start--) {
                ScriptValue<?> item = list.get(start);
                // Null entries are skipped rather than compared.
                if (item != null && ValueUtils.isEqual(item, search)) {
                    return new NumberValue(start);
                }
            }
            return new NumberValue(-1);
        }
    }

    private void validateArgs(List<ScriptValue<?>> args) {
        if (args == null || args.size() == 0 || args.size() > 3 ||
                (!(args.get(0) instanceof StringValue) && !(args.get(0) instanceof ListValue))) {
            throw new ScriptException("__lastindexof#params error");
        }
    }

    private int resolveStartIndex(List<ScriptValue<?>> args, int dftIndex) {
        if (args.size() == 3 && args.get(2) != null) {
            // The start is truncated to int. A negative start below minus the size gives a
            // negative index, so the loop never runs and -1 is returned; for example, size 3 with
            // start -5 gives 2+1-5=-2.
            int start = (int) ValueUtils.toDouble(args.get(2));
            if (start < 0) {
                dftIndex = dftIndex + 1 + start;
            } else {
                // A non-negative start beyond the last index is capped at that index.
                dftIndex = Math.min(dftIndex, start);
            }
        }
        return dftIndex;
    }

    @Override
    public String getName() {
        return "__lastindexof";
    }
}
