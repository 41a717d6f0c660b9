// Stand-in for the app's backend: route "brokerReport" - the broker's work reports for a day, week, month or all
// time (page 0 = the current one, 1 = the one before...), summed and per project, and the company team's rankings.
package backend;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Call.arr;
import static backend.Call.o;

final class ReportApi {

	private ReportApi() {
	}

	static void register() {
		Backend.on("brokerReport", "actionBrokerDayData", c -> data(c, "day"));
		Backend.on("brokerReport", "actionBrokerWeekData", c -> data(c, "week"));
		Backend.on("brokerReport", "actionBrokerMonthData", c -> data(c, "month"));
		Backend.on("brokerReport", "actionBrokerReportData", c -> data(c, "all"));
		Backend.on("brokerReport", "actionBrokerWeekGroupData", c -> group(c, "week"));
		Backend.on("brokerReport", "actionBrokerMonthGroupData", c -> group(c, "month"));
		Backend.on("brokerReport", "actionBrokerReportGroupData", c -> group(c, "all"));
	}

	/** A period: from (inclusive), to (exclusive), its label. */
	private static final class Period {
		LocalDateTime from, to;
		String label;
	}

	private static Period period(String kind, int page) {
		Period p = new Period();
		LocalDate today = LocalDate.now();
		switch (kind) {
		case "day": {
			LocalDate d = today.minusDays(page);
			p.from = d.atStartOfDay();
			p.to = p.from.plusDays(1);
			p.label = d.format(Store.DAY);
			break;
		}
		case "week": {
			LocalDate mon = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(page);
			p.from = mon.atStartOfDay();
			p.to = p.from.plusWeeks(1);
			DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
			p.label = mon.format(f) + "-" + mon.plusDays(6).format(f);
			break;
		}
		case "month": {
			LocalDate first = today.withDayOfMonth(1).minusMonths(page);
			p.from = first.atStartOfDay();
			p.to = p.from.plusMonths(1);
			p.label = first.format(DateTimeFormatter.ofPattern("yyyy年MM月"));
			break;
		}
		default:
			p.from = LocalDateTime.of(2000, 1, 1, 0, 0);
			p.to = LocalDateTime.of(2100, 1, 1, 0, 0);
			p.label = "全部";
		}
		return p;
	}

	/**
	 * Counts in a period: [1] reports, [2] viewing bookings, [3] valid visits, [4] subscriptions, [5] contracts,
	 * [6] bookings of the period not (yet) visited.
	 */
	private static int[] count(List<Store.Report> rs, Period p) {
		int[] n = new int[7];
		for (Store.Report r : rs) {
			boolean visited = r.steps.stream().anyMatch(s -> s.stage == 3);
			for (Store.Step s : r.steps) {
				if (s.at.isBefore(p.from) || !s.at.isBefore(p.to) || s.stage > 5) {
					continue;
				}
				n[s.stage]++;
				if (s.stage == 2 && !visited) {
					n[6]++;
				}
			}
		}
		return n;
	}

	private static JsonObject row(String name, int[] n) {
		return o("house_name", name, "purpose_count", String.valueOf(n[1]), "proman_count", String.valueOf(n[2]),
				"confirm_count", String.valueOf(n[3]), "sub_count", String.valueOf(n[4]),
				"qianyue_count", String.valueOf(n[5]), "unconfirm_count", String.valueOf(n[6]));
	}

	/** action*Data(broker_id, page) -> date_time, dataAll [the sums], dataHouseAll [a row per project with counts]. */
	static Object data(Call c, String kind) {
		Store.Account b = c.account(0);
		Period p = period(kind, Math.max(0, c.i(1, 0)));
		List<Store.Report> rs = c.st.reportsOf(b.id);
		Map<String, List<Store.Report>> byHouse = new LinkedHashMap<>();
		for (Store.Report r : rs) {
			byHouse.computeIfAbsent(r.houseId, k -> new ArrayList<>()).add(r);
		}
		List<JsonObject> rows = new ArrayList<>();
		for (Map.Entry<String, List<Store.Report>> e : byHouse.entrySet()) {
			int[] n = count(e.getValue(), p);
			if (n[1] + n[2] + n[3] + n[4] + n[5] + n[6] > 0) {
				rows.add(row(c.st.projects.get(e.getKey()).name, n));
			}
		}
		return o("code", 200, "msg", "成功", "date_time", p.label, "dataAll", arr(List.of(row("合计", count(rs, p)))),
				"dataHouseAll", arr(rows));
	}

	/** action*GroupData(broker_id[, page]) -> dataBrokerAll (by reports) and dataQianyueAll (by contracts). */
	static Object group(Call c, String kind) {
		Store.Account b = c.account(0);
		Period p = period(kind, Math.max(0, c.i(1, 0)));
		List<Object[]> team = new ArrayList<>();
		for (Store.Account a : c.st.accounts.values()) {
			if ("5".equals(a.type) && "1".equals(a.status) && a.companyId != null && a.companyId.equals(b.companyId)) {
				team.add(new Object[] { a, count(c.st.reportsOf(a.id), p) });
			}
		}
		List<JsonObject> byReports = rank(team, 1);
		List<JsonObject> byDeals = rank(team, 5);
		return o("code", 200, "msg", "成功", "date_time", p.label, "dataBrokerAll", arr(byReports),
				"dataQianyueAll", arr(byDeals));
	}

	private static List<JsonObject> rank(List<Object[]> team, int k) {
		List<Object[]> l = new ArrayList<>(team);
		l.sort(Comparator.comparing((Object[] t) -> -((int[]) t[1])[k]).thenComparing(t -> ((Store.Account) t[0]).id));
		List<JsonObject> res = new ArrayList<>();
		int i = 0;
		for (Object[] t : l) {
			Store.Account a = (Store.Account) t[0];
			int[] n = (int[]) t[1];
			res.add(o("broker_id", a.id, "broker_name", a.realname, "purpose_count", String.valueOf(n[1]),
					"agent_name", a.realname, "rank", String.valueOf(++i), "qianyue_count", String.valueOf(n[5])));
		}
		return res;
	}
}
