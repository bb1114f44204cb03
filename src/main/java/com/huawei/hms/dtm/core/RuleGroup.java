/*
 * Groups a list of conditions with lists of trigger and exclude functions. matches is true only
 * when every condition matches the context's variables, so a group with no conditions always
 * matches. Equality and hash code look at conditions only, not at triggers or excludes.
 */
package com.huawei.hms.dtm.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RuleGroup {

    private final List<Condition> conditions = new ArrayList<>();

    private final List<Function<?>> triggers = new ArrayList<>();

    private final List<Function<?>> excludes = new ArrayList<>();

    public List<Function<?>> getTriggers() {
        return triggers;
    }

    public void addTrigger(Function<?> trigger) {
        triggers.add(trigger);
    }

    public void addCondition(Condition condition) {
        conditions.add(condition);
    }

    public void addAllTriggers(List<Function<?>> triggers) {
        this.triggers.addAll(triggers);
    }

    public boolean matches(RuntimeContext context) {
        for (Condition condition : conditions) {
            if (!condition.matches(context.getVariables())) {
                return false;
            }
        }
        return true;
    }

    public List<Function<?>> getExcludes() {
        return excludes;
    }

    public void addExclude(Function<?> exclude) {
        excludes.add(exclude);
    }

    public void addAllExcludes(List<Function<?>> excludes) {
        this.excludes.addAll(excludes);
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    /**
     * True only when all three lists are empty.
     */
    public boolean isEmpty() {
        return (conditions.isEmpty() && triggers.isEmpty() && excludes.isEmpty());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof RuleGroup)) {
            return false;
        }

        final List<Condition> otherConditions = ((RuleGroup) obj).conditions;

        // Equal sizes plus containsAll ignore order, so [a,b] equals [b,a]; with duplicates,
        // [a,a,b] and [a,b,b] also compare equal.
        return (otherConditions.size() == conditions.size() && conditions.containsAll(otherConditions));
    }

    @Override
    public int hashCode() {
        // Hashing the conditions as a HashSet ignores order and duplicates, so groups that compare
        // equal get the same hash.
        return new HashSet<>(conditions).hashCode();
    }
}
