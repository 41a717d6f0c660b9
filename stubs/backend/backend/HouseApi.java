// Stand-in for the app's backend: route "house" - the project list (name, price, district and trait filters,
// paging), a project's detail, and its sales control (buildings, units, floors and rooms).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Call.arr;
import static backend.Call.fail;
import static backend.Call.o;

final class HouseApi {

	private HouseApi() {
	}

	static void register() {
		Backend.on("house", "getHouseList", HouseApi::getHouseList);
		Backend.on("house", "getHouseDetail", HouseApi::getHouseDetail);
		Backend.on("house", "getHouseControlModel", HouseApi::getHouseControlModel);
		Backend.on("house", "getHouseControl", HouseApi::getHouseControl);
	}

	static final String[] ROOM_STATUS = { "", "可售", "已售", "预留", "认购", "签约", "待售", "销控", "不可售" };

	/**
	 * getHouseList(broker_id, name, price, area, trait, start, limit) -> houseList [HouseMessageValue] (left out
	 * when the page is empty), areaPrice_list, houseTrait_list, houseArea_List. The three filters are ids from those
	 * lists (price 101-105, district 201-, trait 301-), each read at its own place; "" or 0 is "all".
	 * start "" = 0, limit "" = 20.
	 */
	static Object getHouseList(Call c) {
		Store.Account b = c.account(0);
		String name = c.s(1);
		int price = c.i(2, 0), area = c.i(3, 0), trait = c.i(4, 0);
		int start = Math.max(0, c.i(5, 0));
		int limit = c.i(6, 20) <= 0 ? 20 : c.i(6, 20);
		List<Store.Project> ps = new ArrayList<>();
		for (Store.Project p : BrokerApi.projectsFor(c.st, b)) {
			if ((name.isEmpty() || p.name.contains(name) || p.address.contains(name))
					&& (price == 0 || p.priceId == price) && (area == 0 || p.areaId == area)
					&& (trait == 0 || p.traits.contains(trait))) {
				ps.add(p);
			}
		}
		JsonObject res = o("code", 200, "msg", "成功");
		List<JsonObject> page = ps.stream().skip(start).limit(limit).map(p -> houseVo(c.st, p))
				.collect(Collectors.toList());
		if (!page.isEmpty()) {
			res.add("houseList", arr(page));
		}
		List<JsonObject> prices = new ArrayList<>();
		for (String[] ap : Seed.AREA_PRICE) {
			prices.add(o("areaPrice", Integer.parseInt(ap[0]), "areaPrice_msg", ap[1]));
		}
		List<JsonObject> traits = new ArrayList<>();
		for (String[] t : Seed.TRAITS) {
			traits.add(o("houseTrait", Integer.parseInt(t[0]), "houseTrait_msg", t[1]));
		}
		String city = c.st.cityId(b);
		List<JsonObject> areas = new ArrayList<>();
		for (Store.Area a : c.st.areas.values()) {
			if (city == null || a.cityId.equals(city)) {
				areas.add(o("areaId", a.id, "areaName", a.name));
			}
		}
		res.add("areaPrice_list", arr(prices));
		res.add("houseTrait_list", arr(traits));
		res.add("houseArea_List", arr(areas));
		return res;
	}

	/** getHouseDetail([broker_id,] house_id) -> ParseDataModel.houseDetail (HouseMessageValue). */
	static Object getHouseDetail(Call c) {
		Store.Project p = c.st.projects.get(c.s(c.n() > 1 ? 1 : 0));
		if (p == null) {
			return fail(100, "楼盘不存在");
		}
		return o("code", 200, "msg", "成功", "houseDetail", houseVo(c.st, p));
	}

	/** getHouseControlModel(house_id) -> building_list [{building_id, building_msg, unit_num}]. */
	static Object getHouseControlModel(Call c) {
		Store.Project p = c.st.projects.get(c.s(0));
		if (p == null) {
			return fail(100, "楼盘不存在");
		}
		List<JsonObject> l = new ArrayList<>();
		for (int k = 1; k <= p.buildings; k++) {
			l.add(o("building_id", p.id + "-" + k, "building_msg", k + "号楼", "unit_num", String.valueOf(p.unitsPer)));
		}
		return o("code", 200, "msg", "成功", "building_list", arr(l));
	}

	/** getHouseControl(house_id, building_id, unit) -> control_list [{floor, floor_list [RoomValue]}], top floor first. */
	static Object getHouseControl(Call c) {
		Store.Project p = c.st.projects.get(c.s(0));
		if (p == null) {
			return fail(100, "楼盘不存在");
		}
		String building = c.s(1);
		int b = Call.num(building.substring(building.lastIndexOf('-') + 1), 0);
		int unit = c.i(2, 0);
		if (b < 1 || b > p.buildings || unit < 1 || unit > p.unitsPer) {
			return fail(100, "该单元暂无房源");
		}
		List<JsonObject> floors = new ArrayList<>();
		for (int f = p.floors; f >= 1; f--) {
			List<JsonObject> rooms = new ArrayList<>();
			for (int r = 1; r <= p.roomsPerFloor; r++) {
				String no = f + String.format("%02d", r);
				String id = p.id + "-" + b + "-" + unit + "-" + no;
				String status = p.rooms.getOrDefault(id, String.valueOf(seedStatus(id, f, p.floors)));
				Store.Unit u = p.units.get((r - 1) % p.units.size());
				int area = Integer.parseInt(u.area);
				int total = area * (p.price + f * 100) / 10000;
				rooms.add(o("control_name", b + "幢" + unit + "单元" + no, "id", id, "buyhouse", no,
						"preSalePermit_num", "预售证(" + p.id + ")第" + b + "号", "status", status,
						"status_msg", ROOM_STATUS[Integer.parseInt(status)], "hosueUnit_id", u.id,
						"orientation", r <= 2 ? "南北" : "东南", "build_area", String.valueOf(area),
						"within_area", String.valueOf(area * 78 / 100), "total_price", total + "万"));
			}
			floors.add(o("floor", String.valueOf(f), "floor_list", arr(rooms)));
		}
		return o("code", 200, "msg", "成功", "control_list", arr(floors));
	}

	/** The seed's room statuses: mostly for sale, lower floors more often sold. */
	private static int seedStatus(String id, int floor, int floors) {
		int h = Math.abs(id.hashCode()) % 100;
		if (floor <= floors / 3 && h < 50) {
			return 2;
		}
		if (h < 12) {
			return 2;
		}
		if (h < 16) {
			return 3;
		}
		if (h < 20) {
			return 4;
		}
		if (h < 23) {
			return 5;
		}
		if (h < 26) {
			return 7;
		}
		return 1;
	}

	/** model.DynamicVo of a news item. */
	static JsonObject newsVo(Store st, Store.News n) {
		return o("id", n.id, "title", n.title, "summary", n.summary, "house_name", st.projects.get(n.houseId).name,
				"create_time", n.at.format(Store.DAY), "content", n.content, "house_id", n.houseId);
	}

	/** model.broker.HouseMessageValue of a project, with its units, effect pictures and news. */
	static JsonObject houseVo(Store st, Store.Project p) {
		Store.Area a = st.areas.get(p.areaId);
		List<String> traitNames = new ArrayList<>();
		for (String[] t : Seed.TRAITS) {
			if (p.traits.contains(Integer.parseInt(t[0]))) {
				traitNames.add(t[1]);
			}
		}
		List<JsonObject> units = new ArrayList<>();
		int sort = 0;
		for (Store.Unit u : p.units) {
			units.add(o("id", u.id, "house_id", p.id, "unit_name", u.name, "unit_area", u.area + "㎡",
					"unit_price", "约" + u.price + "万/套", "preSalePermit_num", "预售证(" + p.id + ")",
					"sort_order", String.valueOf(++sort), "unit_images", u.pic));
		}
		List<JsonObject> effects = new ArrayList<>();
		for (String[] e : p.effects) {
			effects.add(o("effect_name", e[0], "s_images", e[1]));
		}
		List<Store.News> news = st.news.values().stream().filter(n -> n.houseId.equals(p.id))
				.sorted(Comparator.comparing((Store.News n) -> n.at).reversed()).collect(Collectors.toList());
		List<JsonObject> newsVo = news.stream().map(n -> newsVo(st, n)).collect(Collectors.toList());
		long reported = st.reports.values().stream().filter(r -> r.houseId.equals(p.id)).count();
		String comm = p.commission + "元/套";
		return o("id", p.id, "house_name", p.name, "house_address", p.address, "promotion", p.priceContent,
				"tele", p.tele, "contact", "售楼处", "house_trait", String.join(" ", traitNames),
				"regionId", String.valueOf(p.areaId), "cityId", p.cityId, "areaId", String.valueOf(p.areaId),
				"area_Id", String.valueOf(p.areaId), "areaName", a.name, "areaFullName", st.cities.get(p.cityId).name + a.name,
				"cooperate_type", "1", "property_type", "普通住宅", "plan_area", (3 + p.buildings) + "万㎡",
				"build_area", (12 + p.buildings * 2) + "万㎡", "far", "2.5", "green_ratio", "35%",
				"developer", p.developer, "sell", p.developer + "营销中心", "property_company", p.developer + "物业",
				"sell_address", p.address, "vehicle_num", String.valueOf(p.buildings * 300), "vehicle_ratio", "1:1.2",
				"start_date", p.start, "give_date", p.give, "dress", p.dress,
				"amount", "均价" + p.price + "元/㎡", "price", String.valueOf(p.price), "unit_price", String.valueOf(p.price),
				"status", "1", "intro", p.intro, "big_pic", Store.pic("house_" + p.id + "_big"),
				"s_images", Store.pic("house_" + p.id + "_s"), "t_images", Store.pic("house_" + p.id + "_t"),
				"details_pic", Store.pic("house_" + p.id + "_main"),
				"household", String.valueOf(p.buildings * p.unitsPer * p.floors * p.roomsPerFloor),
				"property_costs", "3.2元/㎡/月", "residential", p.residential, "traffic", p.traffic,
				"privilege", p.priceContent, "storety", String.valueOf(p.buildings),
				"map", Backend.HOST + "/map.html?house_id=" + p.id, "app_state", "1", "commiType", "按套计佣",
				"house_comm", comm, "house_prote", p.protectDays + "天",
				"proman_type", p.promanReward > 0 ? "1" : "", "proman_reward", p.promanReward + "元/组",
				"confirm_type", p.confirmReward > 0 ? "1" : "", "confirm_reward", p.confirmReward + "元/组",
				"deal_type", p.dealReward > 0 ? "1" : "", "deal_reward", p.dealReward + "元/套",
				"sub_type", p.subReward > 0 ? "1" : "", "sub_reward", p.subReward + "元/套",
				"house_type", p.houseType, "house_type_msg", "2".equals(p.houseType) ? "带看保护" : "报备保护",
				"houseUnit_list", arr(units), "houseEffect_list", arr(effects), "news_list", arr(newsVo),
				"link_mobile", p.tele, "commission_contents", "客户签约并经开发商确认后结算佣金" + comm + "，带看有效另奖"
						+ p.promanReward + "元/组。",
				"sales_way", p.salesWay, "purposeCount", String.valueOf(reported), "is_newHouse", p.isNew ? "1" : "0",
				"price_content", p.priceContent, "house_control", "1",
				"news_tile", news.isEmpty() ? "" : news.get(0).title, "house_trait_dress", p.dress,
				"house_verification", p.verification);
	}
}
