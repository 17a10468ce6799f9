package com.welnotix.core.db.rule;

/**
 * Turns a level rule such as "1,3" into a mask with one bit per listed level; a blank rule gives 0.
 */
public final class RuleParser {

    private RuleParser() {
    }

    public static int parse(String rule) {
        int mask = 0;
        for (String level : rule.split(",")) {
            if (!level.trim().isEmpty()) {
                mask |= 1 << Integer.parseInt(level.trim());
            }
        }
        return mask;
    }
}
