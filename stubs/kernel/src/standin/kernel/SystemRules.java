// Stand-in for the kernel's built-in system rules (kernel data not known here): the rules are the lines of a system
// rules file that the tester writes (system property standin.kernel.systemrules, default stubs/kernel/system-rules.tsv):
// identifier, parent identifier (empty for a top rule), name, and the words of which a transaction's text holds one
// (empty: the rule matches only through its sub rules). A rule matches a transaction as a custom rule with that
// "contains any word" condition does (StandInCategoryEdit), or when one of its sub rules matches.
package standin.kernel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import de.veldadex.kernel.banking.CategorizationTransaction;
import de.veldadex.kernel.banking.CustomRule;
import de.veldadex.kernel.banking.CustomRuleCondition;
import de.veldadex.kernel.banking.CustomRuleConditionOperation;
import de.veldadex.kernel.banking.SystemRule;

final class SystemRules {
    /** A rule of the file and its words. */
    private static final class Rule {
        final SystemRule rule;
        final String words;

        Rule(SystemRule rule, String words) {
            this.rule = rule;
            this.words = words;
        }
    }

    private SystemRules() {
    }

    /** The rules of the file by identifier, parents before their sub rules, each with its words. */
    private static Map<String, Rule> read() {
        Map<String, String[]> lines = new LinkedHashMap<>();
        try {
            for (String line : Files.readAllLines(StandInFinBanks.settingFile("standin.kernel.systemrules", "stubs/kernel/system-rules.tsv").toPath(),
                    StandardCharsets.UTF_8)) {
                String[] columns = line.split("\t", -1);
                if (columns.length >= 3 && !line.startsWith("#")) lines.put(columns[0], columns);
            }
        } catch (IOException e) {
            // no rules file: the kernel knows no system rules
        }
        Map<String, Rule> rules = new LinkedHashMap<>();
        for (String[] columns : lines.values()) add(columns, lines, rules);
        return rules;
    }

    private static SystemRule add(String[] columns, Map<String, String[]> lines, Map<String, Rule> rules) {
        Rule known = rules.get(columns[0]);
        if (known != null) return known.rule;
        SystemRule parent = lines.containsKey(columns[1]) ? add(lines.get(columns[1]), lines, rules) : null;
        ArrayList<String> path = new ArrayList<>();
        if (parent != null) {
            path.addAll(parent.getPath());
            path.add(parent.getIdentifier());
        }
        SystemRule rule = new SystemRule(path, columns[2], columns[0], new ArrayList<>(), false);
        if (parent != null) parent.getSubRules().add(rule);
        rules.put(columns[0], new Rule(rule, columns.length > 3 ? columns[3].trim() : ""));
        return rule;
    }

    /** The top rules, each holding its sub rules. */
    static ArrayList<SystemRule> all() {
        ArrayList<SystemRule> top = new ArrayList<>();
        for (Rule rule : read().values()) {
            if (rule.rule.getPath().isEmpty()) top.add(rule.rule);
        }
        return top;
    }

    static SystemRule find(String identifier) {
        Rule rule = read().get(identifier);
        return rule == null ? null : rule.rule;
    }

    /** The identifier of the most specific rule, among those named and their sub rules, that matches; null if none. */
    static String matching(Collection<String> identifiers, CategorizationTransaction transaction) {
        if (identifiers == null) return null;
        Map<String, Rule> rules = read();
        for (String identifier : identifiers) {
            String match = matching(rules.get(identifier), rules, transaction);
            if (match != null) return match;
        }
        return null;
    }

    private static String matching(Rule rule, Map<String, Rule> rules, CategorizationTransaction transaction) {
        if (rule == null) return null;
        for (SystemRule subRule : rule.rule.getSubRules()) {
            String match = matching(rules.get(subRule.getIdentifier()), rules, transaction);
            if (match != null) return match;
        }
        if (rule.words.isEmpty()) return null;
        ArrayList<CustomRuleCondition> conditions = new ArrayList<>();
        conditions.add(new CustomRuleCondition(CustomRuleConditionOperation.CONTAINSANYWORD, rule.words, new ArrayList<>(), new ArrayList<>()));
        return StandInCategoryEdit.matches(new CustomRule(conditions), transaction) ? rule.rule.getIdentifier() : null;
    }
}
