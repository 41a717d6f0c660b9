// Stand-in for the app's backend: route "integral" - the points shop and redemptions (which lower the balance and
// are refused when points are short), the point rules, and the points history (rule filter, paging).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Call.all;
import static backend.Call.arr;
import static backend.Call.o;

final class IntegralApi {

	private IntegralApi() {
	}

	static void register() {
		Backend.on("integral", "getIntegralModel", IntegralApi::getIntegralModel);
		Backend.on("integral", "integralComm", IntegralApi::integralComm);
		Backend.on("integral", "getBrokerRule", IntegralApi::getBrokerRule);
		Backend.on("integral", "getBrokerRuleModel", IntegralApi::getBrokerRuleModel);
		Backend.on("integral", "getBrokerRemindHistory", IntegralApi::getBrokerRemindHistory);
		Backend.on("integral", "getBrokerRemind", IntegralApi::getBrokerRemind);
		Backend.on("integral", "getHistoryByCode", IntegralApi::getHistoryByCode);
	}

	static final String EXCHANGE = "exchange";

	private static boolean redeemed(Store st, Store.Account b, Store.Prize p) {
		return st.redemptions.stream().anyMatch(r -> r.brokerId.equals(b.id) && r.prizeId.equals(p.id) && !"9".equals(r.status));
	}

	/** A prize's status for a broker: 1 can redeem, 2 points short, 3 below the prize's total-points level, 4 redeemed. */
	private static String status(Store st, Store.Account b, Store.Prize p) {
		if (redeemed(st, b, p)) {
			return "4";
		}
		if (st.total(b.id) < p.minTotal) {
			return "3";
		}
		return st.balance(b.id) < p.inter ? "2" : "1";
	}

	/** getIntegralModel(broker_id) -> comm_list [IntegralCommdityValue], content (HTML), comm_msg, broker_inter. */
	static Object getIntegralModel(Call c) {
		Store.Account b = c.account(0);
		List<JsonObject> l = new ArrayList<>();
		for (Store.Prize p : c.st.prizes.values()) {
			l.add(o("id", p.id, "comm_img", p.img, "comm_name", p.name, "comm_inter", String.valueOf(p.inter),
					"content", p.content, "valid_date", p.valid, "status", status(c.st, b, p)));
		}
		return o("code", 200, "msg", "成功", "comm_list", arr(l), "broker_inter", String.valueOf(c.st.balance(b.id)),
				"comm_msg", "积分可兑换精美礼品",
				"content", "<p>1. 每件礼品每位经纪人限兑换一次。</p><p>2. 兑换后积分立即扣除，礼品审核通过后7个工作日内寄出。</p>"
						+ "<p>3. 积分不可兑换现金。</p>");
	}

	/**
	 * integralComm(user_id, comm_id, name, phone, address) -> code, msg, broker_inter (the balance, in every
	 * answer). Lowers the balance by the prize's points; refused when points are short or it was redeemed.
	 */
	static Object integralComm(Call c) {
		Store.Account b = c.account(0);
		Store.Prize p = c.st.prizes.get(c.s(1));
		String why = null;
		if (p == null) {
			why = "礼品不存在";
		} else if (c.s(2).isEmpty() || c.s(3).isEmpty() || c.s(4).isEmpty()) {
			why = "请填写收货人、电话和地址";
		} else {
			switch (status(c.st, b, p)) {
			case "4":
				why = "您已兑换过该礼品";
				break;
			case "3":
				why = "未达到该礼品的积分要求";
				break;
			case "2":
				why = "积分不足";
				break;
			default:
				break;
			}
		}
		if (why != null) {
			return o("code", 103, "msg", why, "broker_inter", String.valueOf(c.st.balance(b.id)));
		}
		Store.Redemption r = new Store.Redemption();
		r.id = c.st.id();
		r.brokerId = b.id;
		r.prizeId = p.id;
		r.name = c.s(2);
		r.phone = c.s(3);
		r.address = c.s(4);
		r.inter = p.inter;
		r.at = Store.now();
		c.st.redemptions.add(r);
		c.st.addPoints(b.id, EXCHANGE, "兑换礼品：" + p.name, -p.inter, r.at);
		Backend.log("redemption by " + b.phone + ": " + p.name + " (-" + p.inter + ")");
		return o("code", 200, "msg", "兑换成功", "broker_inter", String.valueOf(c.st.balance(b.id)));
	}

	private static JsonObject ruleVo(String name, String inter, String code) {
		return o("rule_name", name, "inter", inter, "rule_code", code);
	}

	/** getBrokerRule(broker_id) -> rule_list (how points are earned), content (HTML). */
	static Object getBrokerRule(Call c) {
		c.account(0);
		List<JsonObject> l = new ArrayList<>();
		for (Store.Rule r : c.st.rules.values()) {
			l.add(ruleVo(r.name, "+" + r.inter, r.code));
		}
		return o("code", 200, "msg", "成功", "rule_list", arr(l),
				"content", "<p>积分按上述规则自动累计，每日登录积分每天限得一次。</p><p>积分可在积分商城兑换礼品。</p>");
	}

	/** getBrokerRuleModel(broker_id) -> rule_list: the history filter (全部, each rule, 兑换礼品). */
	static Object getBrokerRuleModel(Call c) {
		c.account(0);
		List<JsonObject> l = new ArrayList<>();
		l.add(ruleVo("全部", "", ""));
		for (Store.Rule r : c.st.rules.values()) {
			l.add(ruleVo(r.name, String.valueOf(r.inter), r.code));
		}
		l.add(ruleVo("兑换礼品", "", EXCHANGE));
		return o("code", 200, "msg", "成功", "rule_list", arr(l));
	}

	private static List<Store.Points> history(Store st, Store.Account b, String rule) {
		return st.points.stream().filter(p -> p.brokerId.equals(b.id) && (all(rule) || p.code.equals(rule)))
				.sorted(Comparator.comparing((Store.Points p) -> p.at).reversed()).collect(Collectors.toList());
	}

	/**
	 * getBrokerRemindHistory(user_id, start, limit, rule_code) -> historyALl [IntegralDetailsVo], newest first;
	 * left out when the page is empty. start "" = 0, limit "" = 50, rule "" = all.
	 */
	static Object getBrokerRemindHistory(Call c) {
		Store.Account b = c.account(0);
		int start = Math.max(0, c.i(1, 0));
		int limit = c.i(2, 50) <= 0 ? 50 : c.i(2, 50);
		List<JsonObject> l = history(c.st, b, c.s(3)).stream().skip(start).limit(limit)
				.map(p -> o("content", p.content, "create_date", p.at.format(Store.MIN), "audit_status", p.audit,
						"biaoshi", p.value < 0 ? "-" : "+", "inter_value", (p.value < 0 ? "" : "+") + p.value))
				.collect(Collectors.toList());
		JsonObject res = o("code", 200, "msg", "成功", "broker_inter", String.valueOf(c.st.balance(b.id)));
		if (!l.isEmpty()) {
			res.add("historyALl", arr(l));
		}
		return res;
	}

	/** getBrokerRemind(broker_id) -> commBroker_list (redemptions), remindBroker_list (points per rule). */
	static Object getBrokerRemind(Call c) {
		Store.Account b = c.account(0);
		List<JsonObject> comm = new ArrayList<>();
		for (int i = c.st.redemptions.size() - 1; i >= 0; i--) {
			Store.Redemption r = c.st.redemptions.get(i);
			if (r.brokerId.equals(b.id)) {
				Store.Prize p = c.st.prizes.get(r.prizeId);
				comm.add(o("create_date", r.at.format(Store.MIN), "content", p.name, "inter_value", String.valueOf(r.inter),
						"status", r.status, "comm_img", p.img));
			}
		}
		Map<String, Integer> sums = new LinkedHashMap<>();
		for (Store.Rule r : c.st.rules.values()) {
			sums.put(r.code, 0);
		}
		for (Store.Points p : c.st.points) {
			if (p.brokerId.equals(b.id) && sums.containsKey(p.code)) {
				sums.merge(p.code, p.value, Integer::sum);
			}
		}
		List<JsonObject> rules = new ArrayList<>();
		for (Map.Entry<String, Integer> e : sums.entrySet()) {
			rules.add(o("rule_name", c.st.rules.get(e.getKey()).name, "rule_code", e.getKey(),
					"inter_value", String.valueOf(e.getValue())));
		}
		return o("code", 200, "msg", "成功", "broker_inter", String.valueOf(c.st.balance(b.id)), "commBroker_list",
				arr(comm), "remindBroker_list", arr(rules));
	}

	/** getHistoryByCode(broker_id, rule_code) -> history_list [ProjectDetailsVo{create_date, inter_value}]. */
	static Object getHistoryByCode(Call c) {
		Store.Account b = c.account(0);
		List<JsonObject> l = history(c.st, b, c.s(1)).stream()
				.map(p -> o("create_date", p.at.format(Store.MIN), "inter_value", String.valueOf(p.value)))
				.collect(Collectors.toList());
		return o("code", 200, "msg", "成功", "history_list", arr(l));
	}
}
