// Stand-in for the host class kd.bos.servicehelper.coderule.CodeRuleServiceHelper, to run the plug-ins here.
package kd.bos.servicehelper.coderule;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 编码规则：每个实体一条规则（前缀 + 定长流水号），由测试或示例登记；未登记的实体没有规则。
 */
public class CodeRuleServiceHelper {

    private static final Map<String, Rule> RULES = new HashMap<>();

    /** Stand-in only: registers the rule of an entity; the first number is prefix + 1 padded to digits. */
    public static synchronized void register(String entityName, String prefix, int digits) {
        RULES.put(entityName, new Rule(prefix, digits));
    }

    /** Stand-in only: forgets every rule. */
    public static synchronized void clear() {
        RULES.clear();
    }

    /** Takes the next number; null when the entity has no rule. */
    public static synchronized String getNumber(String entityName, DynamicObject dataEntity, String orgId) {
        Rule rule = RULES.get(entityName);
        if (rule == null) {
            return null;
        }
        String number = rule.format(rule.next);
        rule.next++;
        return number;
    }

    /** Shows the next number without taking it; null when the entity has no rule. */
    public static synchronized String readNumber(String entityName, DynamicObject dataEntity, String orgId) {
        Rule rule = RULES.get(entityName);
        return rule == null ? null : rule.format(rule.next);
    }

    private static final class Rule {

        private final String prefix;

        private final int digits;

        private long next = 1;

        private Rule(String prefix, int digits) {
            this.prefix = prefix;
            this.digits = digits;
        }

        private String format(long seq) {
            return prefix + String.format("%0" + digits + "d", seq);
        }
    }
}
