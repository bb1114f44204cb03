/*
 * Mutable container for a tag configuration: functions keyed by name, rule groups, names, event
 * rules, ids and templates, plus a tag name. reset empties every collection and restores the tag
 * name to an empty string, so the same instance can be reused. The getters return the live
 * collections, which callers fill directly; functions are the only items with their own add
 * method.
 */
package com.huawei.hms.dtm.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagConfig implements ConfigSource {

    private final Map<String, Function<?>> functionMap = new HashMap<>();

    private final List<RuleGroup> rules = new ArrayList<>();

    private final List<String> names = new ArrayList<>();

    private final List<EventRule> events = new ArrayList<>();

    private final List<String> ids = new ArrayList<>();

    private final List<Function<FunctionParam<?>>> templates = new ArrayList<>();

    private String tagName = "";

    public void reset() {
        tagName = "";
        functionMap.clear();
        rules.clear();
        names.clear();
        events.clear();
        ids.clear();
        templates.clear();
    }

    public void addFunction(Function<?> function) {
        // Functions are keyed by getName, so adding one under an existing name replaces the
        // earlier entry.
        functionMap.put(function.getName(), function);
    }

    public boolean containsName(String name) {
        return names.contains(name);
    }

    public List<RuleGroup> getRules() {
        return rules;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<Function<FunctionParam<?>>> getTemplates() {
        return templates;
    }

    public Map<String, Function<?>> getFunctionMap() {
        return functionMap;
    }

    public String getTagName() {
        return tagName;
    }

    public List<String> getNames() {
        return names;
    }

    public List<EventRule> getEvents() {
        return events;
    }

    public List<String> getIds() {
        return ids;
    }

    public boolean hasRules() {
        // Only triggers and excludes are checked, so rule groups that hold only conditions count
        // as having no rules.
        for (RuleGroup rule : rules) {
            if (rule.getTriggers().size() > 0 || rule.getExcludes().size() > 0) {
                return true;
            }
        }
        return false;
    }
}
