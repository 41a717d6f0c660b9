// Stand-in for the app's backend: route "resident" - the stand staff of a project: viewing bookings to check
// (valid / invalid), their settlement, visit confirmations, search, a booking's history, and the staff's counts
// (getUserInfo's StandVo).
package backend;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.Call.all;
import static backend.Call.arr;
import static backend.Call.fail;
import static backend.Call.o;
import static backend.Call.ok;
import static backend.Call.text;

final class ResidentApi {

	private ResidentApi() {
	}

	static void register() {
		Backend.on("resident", "confirmCheck", ResidentApi::confirmCheck);
		Backend.on("resident", "confirmUnCheck", ResidentApi::confirmUnCheck);
		Backend.on("resident", "promanCheck", ResidentApi::promanCheck);
		Backend.on("resident", "promanChecked", ResidentApi::promanChecked);
		Backend.on("resident", "promanDetail", ResidentApi::promanDetail);
		Backend.on("resident", "promanHandle", ResidentApi::promanHandle);
		Backend.on("resident", "searchProman", ResidentApi::searchProman);
	}

	/** The stand staff with this account id, else a refusal. */
	private static Store.Account staff(Call c, String id) {
		Store.Account a = c.st.accounts.get(id);
		if (a == null || a.projectId == null) {
			throw Call.refuse(100, "用户不存在，请重新登录");
		}
		return a;
	}

	private static List<Store.Booking> bookingsAt(Store st, String projectId) {
		return st.bookings.values().stream().filter(b -> st.reports.get(b.reportId).houseId.equals(projectId))
				.sorted(Comparator.comparing((Store.Booking b) -> b.at).reversed()).collect(Collectors.toList());
	}

	private static List<Store.Report> reportsAt(Store st, String projectId) {
		return st.reports.values().stream().filter(r -> r.houseId.equals(projectId)).collect(Collectors.toList());
	}

	/** model.stand.StandVo: the staff and the project's counts. */
	static JsonObject standVo(Store st, Store.Account a) {
		Store.Project p = st.projects.get(a.projectId);
		List<Store.Report> rs = reportsAt(st, a.projectId);
		List<Store.Booking> bs = bookingsAt(st, a.projectId);
		return o("resident_name", a.realname, "house_name", p == null ? "" : p.name, "resident_mobile", a.phone,
				"role", a.role, "promanCount", String.valueOf(bs.size()),
				"confirmCount", String.valueOf(rs.stream().filter(r -> r.stage >= 3 && r.stage <= 5).count()),
				"subCount", String.valueOf(rs.stream().filter(r -> r.stage == 4 || r.stage == 5).count()),
				"signCount", String.valueOf(rs.stream().filter(r -> r.stage == 5).count()),
				"unConfirmCount", String.valueOf(bs.stream().filter(b -> "0".equals(b.check)).count()),
				"notByCount", String.valueOf(rs.stream().filter(r -> r.stage == 3).count()));
	}

	/** Viewing-reward settlement codes (is_settle) and their labels; 4 = not decided yet. */
	static final String[] SETTLE = { "", "不发放", "已发放", "暂不发放", "未判断" };

	/**
	 * model.stand.BandCleintValue of a booking. check_status, is_settle and broker_sett_status are the labels the
	 * stand screens show; check_status is left out (null) while the viewing is not checked.
	 */
	private static JsonObject bandVo(Store st, Store.Booking b) {
		Store.Report r = st.reports.get(b.reportId);
		Store.Customer cu = st.customers.get(r.custId);
		Store.Account broker = st.accounts.get(r.brokerId);
		Store.Company co = st.company(broker);
		Store.Project p = st.projects.get(r.houseId);
		return o("cust_name", cu.name, "mobile", cu.mobile, "agent_name", broker.realname,
				"inter_name", co == null ? "" : co.name, "operat_time", b.at.format(Store.MIN),
				"requirements_date", b.requirements, "reward_type", "1", "proman_reward", String.valueOf(p.promanReward),
				"proman_id", b.id, "content", b.checkContent, "backfill_date", b.backfill,
				"check_status", "0".equals(b.check) ? null : "2".equals(b.check) ? "有效" : "无效",
				"is_settle", Store.msg(SETTLE, b.isSettle),
				"broker_sett_status", "2".equals(b.isSettle) ? "已结算" : "1".equals(b.isSettle) ? "不结算" : "待结算",
				"proman_type", "1", "note_content", b.note, "reward_code", b.rewardCode,
				"operate_time", b.at.format(Store.MIN));
	}

	/** True when the booking's viewing time falls in the time filter: ""/0 all, 1 today, 2 this week, 3 this month. */
	private static boolean inTime(Store.Booking b, String time) {
		if (all(time)) {
			return true;
		}
		LocalDate d;
		try {
			d = LocalDateTime.parse(b.requirements, Store.MIN).toLocalDate();
		} catch (DateTimeParseException e) {
			return false;
		}
		LocalDate today = LocalDate.now();
		switch (time) {
		case "1":
			return d.equals(today);
		case "2":
			LocalDate mon = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
			return !d.isBefore(mon) && d.isBefore(mon.plusWeeks(1));
		case "3":
			return d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
		default:
			return true;
		}
	}

	/** promanCheck(resident_id, time) -> promanCheckList: bookings at the project waiting for the check. */
	static Object promanCheck(Call c) {
		Store.Account a = staff(c, c.s(0));
		List<JsonObject> l = bookingsAt(c.st, a.projectId).stream().filter(b -> "0".equals(b.check) && inTime(b, c.s(1)))
				.map(b -> bandVo(c.st, b)).collect(Collectors.toList());
		return o("code", 200, "msg", "成功", "promanCheckList", arr(l));
	}

	/**
	 * promanChecked(resident_id, time, check_status 2/3, is_settle 1-4) -> promanCheckedList: the checked ones; ""/0/5 =
	 * all.
	 */
	static Object promanChecked(Call c) {
		Store.Account a = staff(c, c.s(0));
		String valid = c.s(2), settle = c.s(3);
		List<JsonObject> l = bookingsAt(c.st, a.projectId).stream()
				.filter(b -> !"0".equals(b.check) && inTime(b, c.s(1))
						&& (all(valid) || valid.equals(b.check))
						&& (all(settle) || "5".equals(settle) || settle.equals(b.isSettle)))
				.map(b -> bandVo(c.st, b)).collect(Collectors.toList());
		return o("code", 200, "msg", "成功", "promanCheckedList", arr(l));
	}

	/** searchProman(resident_id, text) -> promanList: bookings at the project by client name or phone. */
	static Object searchProman(Call c) {
		Store.Account a = staff(c, c.s(0));
		String q = c.s(1);
		List<JsonObject> l = new ArrayList<>();
		for (Store.Booking b : bookingsAt(c.st, a.projectId)) {
			Store.Customer cu = c.st.customers.get(c.st.reports.get(b.reportId).custId);
			if (q.isEmpty() || cu.name.contains(q) || cu.mobile.contains(q)) {
				l.add(bandVo(c.st, b));
			}
		}
		return o("code", 200, "msg", "成功", "promanList", arr(l));
	}

	/** promanDetail(proman_id) -> financialChecked [BandCheckVo{status_type, content, create_date}]: its history. */
	static Object promanDetail(Call c) {
		Store.Booking b = c.st.bookings.get(c.s(0));
		if (b == null) {
			return fail(100, "预约不存在");
		}
		List<JsonObject> l = new ArrayList<>();
		for (int i = b.history.size() - 1; i >= 0; i--) {
			String[] h = b.history.get(i);
			l.add(o("status_type", h[0], "content", h[1], "create_date", h[2]));
		}
		return o("code", 200, "msg", "成功", "financialChecked", arr(l));
	}

	/**
	 * promanHandle({resident_id, proman_id, check_status 2 valid / 3 invalid, content}) checks a viewing: valid moves
	 * the report to 带看有效 (the staff is its service name), invalid to 带看无效. promanHandle({resident_id,
	 * proman_id, is_settle, reward_code, backfill_date, note_content}) records the viewing reward's settlement
	 * (is_settle 1 不发放, 2 已发放: the broker's reward is paid, 3 暂不发放, 4 未判断).
	 */
	static Object promanHandle(Call c) {
		Map<String, Object> m = c.map(0);
		Store.Account a = staff(c, text(m.get("resident_id")));
		Store.Booking b = c.st.bookings.get(text(m.get("proman_id")));
		if (b == null || !c.st.reports.get(b.reportId).houseId.equals(a.projectId)) {
			return fail(100, "预约不存在");
		}
		Store.Report r = c.st.reports.get(b.reportId);
		LocalDateTime now = Store.now();
		if (m.containsKey("check_status")) {
			String s = text(m.get("check_status"));
			if (!"2".equals(s) && !"3".equals(s)) {
				return fail(100, "请判断带看有效性");
			}
			if (!"0".equals(b.check)) {
				return fail(100, "该带看已审核");
			}
			b.check = s;
			b.residentId = a.id;
			b.checkContent = text(m.get("content"));
			b.history.add(new String[] { "带看审核", ("2".equals(s) ? "带看有效" : "带看无效")
					+ (b.checkContent.isEmpty() ? "" : "：" + b.checkContent), now.format(Store.TIME) });
			c.st.advance(r, "2".equals(s) ? 3 : 8, now, b.checkContent, a.realname, null);
			return ok("审核成功");
		}
		String settle = text(m.get("is_settle"));
		if (Call.num(settle, 0) < 1 || Call.num(settle, 0) > 4) {
			return fail(100, "请选择结算状态");
		}
		if ("2".equals(settle) && !"2".equals(b.isSettle)) {
			r.settReward = Math.min(r.reward, r.settReward + c.st.projects.get(r.houseId).promanReward);
		}
		b.isSettle = settle;
		b.rewardCode = text(m.get("reward_code"));
		b.backfill = text(m.get("backfill_date"));
		b.note = text(m.get("note_content"));
		b.history.add(new String[] { "带看奖励", SETTLE[Call.num(settle, 4)], now.format(Store.TIME) });
		return ok("提交成功");
	}

	/** model.stand.AdmitClientValue of a visited report. */
	private static JsonObject admitVo(Store st, Store.Report r) {
		Store.Customer cu = st.customers.get(r.custId);
		Store.Account broker = st.accounts.get(r.brokerId);
		Store.Company co = st.company(broker);
		Store.Step visit = r.steps.stream().filter(s -> s.stage == 3).findFirst().orElse(Store.last(r));
		Store.Step deal = r.steps.stream().filter(s -> s.stage >= 4 && s.stage <= 5).reduce((x, y) -> y).orElse(null);
		boolean paid = r.settReward >= r.reward && r.reward > 0;
		return o("cust_name", cu.name, "mobile", cu.mobile, "operate_time", r.created.format(Store.MIN),
				"agent_name", broker.realname, "inter_name", co == null ? "" : co.name,
				"deal_time", deal == null ? "" : deal.at.format(Store.MIN), "content", visit.remind, "status", r.confirm,
				"settle_type", paid ? "3" : "1", "settle_money", Store.money(r.reward),
				"confirm_time", visit.at.format(Store.MIN), "reward_time", "", "reward_content", "",
				"confirmId", r.id, "confirm_id", r.id, "is_grant_msg", paid ? "已发放" : "未发放",
				"status_msg", "2".equals(r.confirm) ? "有效" : "1".equals(r.confirm) ? "无效" : "", "service_name", visit.service);
	}

	/** confirmCheck(resident_id) -> confirmCheckList: visited clients at the project whose confirmation is pending. */
	static Object confirmCheck(Call c) {
		Store.Account a = staff(c, c.s(0));
		List<JsonObject> l = reportsAt(c.st, a.projectId).stream()
				.filter(r -> r.stage >= 3 && r.stage <= 5 && "0".equals(r.confirm)).map(r -> admitVo(c.st, r))
				.collect(Collectors.toList());
		return o("code", 200, "msg", "成功", "confirmCheckList", arr(l));
	}

	/** confirmUnCheck(resident_id, status, award) -> confirmUnCheckList: the confirmed ones ("0"/"" = all). */
	static Object confirmUnCheck(Call c) {
		Store.Account a = staff(c, c.s(0));
		String status = c.s(1), award = c.s(2);
		List<JsonObject> l = reportsAt(c.st, a.projectId).stream()
				.filter(r -> !"0".equals(r.confirm) && (all(status) || status.equals(r.confirm)))
				.map(r -> admitVo(c.st, r))
				.filter(o -> all(award) || "5".equals(award) || award.equals(o.get("settle_type").getAsString()))
				.collect(Collectors.toList());
		return o("code", 200, "msg", "成功", "confirmUnCheckList", arr(l));
	}
}
