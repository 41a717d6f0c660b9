// Stand-in for the app's backend: route "broker" - clients, visits, reporting (single, batch, with a viewing
// booking), progress, deals and commissions, bookings' QR codes and pictures, pushes, the broker's own profile,
// phone and password, project news, rankings, reminders and feedback.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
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

final class BrokerApi {

	private BrokerApi() {
	}

	static void register() {
		Backend.on("broker", "getBrokerSearch", BrokerApi::getBrokerSearch);
		Backend.on("broker", "getBrokerCustList", BrokerApi::getBrokerCustList);
		Backend.on("broker", "getBrokerDealCustList", BrokerApi::getBrokerDealCustList);
		Backend.on("broker", "getBrokerCommiCustList", BrokerApi::getBrokerCommiCustList);
		Backend.on("broker", "getBrokerSettAll", BrokerApi::getBrokerSettAll);
		Backend.on("broker", "getCustomerInfoTo", BrokerApi::getCustomerInfoTo);
		Backend.on("broker", "getCustProgressAll", BrokerApi::getCustProgressAll);
		Backend.on("broker", "addCustomerVisit", BrokerApi::addCustomerVisit);
		Backend.on("broker", "getCustomerModel", BrokerApi::getCustomerModel);
		Backend.on("broker", "updateCustomer", BrokerApi::updateCustomer);
		Backend.on("broker", "batchAddSelCustomer", BrokerApi::batchAddSelCustomer);
		Backend.on("broker", "batchAddCustomerOperation", BrokerApi::batchAddCustomerOperation);
		Backend.on("broker", "batchAddOperation", BrokerApi::batchAddOperation);
		Backend.on("broker", "addCustPurpose", c -> addCust(c, false));
		Backend.on("broker", "addCustProman", c -> addCust(c, true));
		Backend.on("broker", "getCustomerQrCode", BrokerApi::getCustomerQrCode);
		Backend.on("broker", "addPromanImg", BrokerApi::addPromanImg);
		Backend.on("broker", "getPromanImg", BrokerApi::getPromanImg);
		Backend.on("broker", "getPushInfo", BrokerApi::getPushInfo);
		Backend.on("broker", "updateBroker", BrokerApi::updateBroker);
		Backend.on("broker", "updateBrokerMobile", BrokerApi::updateBrokerMobile);
		Backend.on("broker", "updateBrokerPass", BrokerApi::updateBrokerPass);
		Backend.on("broker", "getHouseNewsList", BrokerApi::getHouseNewsList);
		Backend.on("broker", "getHouseNewsDetail", BrokerApi::getHouseNewsDetail);
		Backend.on("broker", "getBrokerRank", BrokerApi::getBrokerRank);
		Backend.on("broker", "getBrokerRemind", BrokerApi::getBrokerRemind);
		Backend.on("broker", "addFeedBack", BrokerApi::addFeedBack);
	}

	static final Comparator<Store.Report> NEWEST = Comparator.comparing((Store.Report r) -> Store.last(r).at).reversed();

	/** The broker's client named by cust_id, else a refusal. */
	static Store.Customer own(Call c, Store.Account b, String custId) {
		Store.Customer cu = c.st.customers.get(custId);
		if (cu == null || !cu.brokerId.equals(b.id)) {
			throw Call.refuse(100, "客户不存在");
		}
		return cu;
	}

	/** The projects a broker reports to: those of the broker's city (all when it has none). */
	static List<Store.Project> projectsFor(Store st, Store.Account b) {
		String city = st.cityId(b);
		return st.projects.values().stream().filter(p -> city == null || p.cityId.equals(city))
				.collect(Collectors.toList());
	}

	// ---------------------------------------------------------------- clients

	/** getBrokerSearch(broker_id) -> house_list, status_list, extent_list (the filters and report targets). */
	static Object getBrokerSearch(Call c) {
		Store.Account b = c.account(0);
		List<JsonObject> houses = new ArrayList<>();
		for (Store.Project p : projectsFor(c.st, b)) {
			houses.add(o("house_id", p.id, "house_name", p.name, "house_verification", p.verification));
		}
		List<JsonObject> status = new ArrayList<>();
		for (int i = 1; i < Store.STATUS.length; i++) {
			status.add(o("status", i, "status_msg", Store.STATUS[i]));
		}
		List<JsonObject> extent = new ArrayList<>();
		for (int i = 1; i < Store.EXTENT.length; i++) {
			extent.add(o("extent", i, "extent_msg", Store.EXTENT[i]));
		}
		return o("code", 200, "msg", "成功", "house_list", arr(houses), "status_list", arr(status),
				"extent_list", arr(extent));
	}

	/** getBrokerCustList(broker_id, mobile, status, house_id, extent, source) -> broker_custList; "", 0 = all. */
	static Object getBrokerCustList(Call c) {
		Store.Account b = c.account(0);
		String mobile = c.s(1), status = c.s(2), house = c.s(3), extent = c.s(4), source = c.s(5);
		List<JsonObject> l = new ArrayList<>();
		List<Store.Customer> cs = c.st.customersOf(b.id);
		cs.sort(Comparator.comparing((Store.Customer x) -> x.created).reversed());
		for (Store.Customer cu : cs) {
			if (!mobile.isEmpty() && !cu.mobile.contains(mobile) && !cu.name.contains(mobile)) {
				continue;
			}
			if (!all(status) && c.st.custStage(cu) != Call.num(status, -1)) {
				continue;
			}
			if (!all(house) && c.st.reportsOfCust(cu.id).stream().noneMatch(r -> r.houseId.equals(house))) {
				continue;
			}
			if (!all(extent) && !extent.equals(cu.extent)) {
				continue;
			}
			if (!all(source) && !source.equals(cu.source)) {
				continue;
			}
			l.add(c.st.custVo(cu));
		}
		return o("code", 200, "msg", "成功", "broker_custList", arr(l));
	}

	/** getBrokerDealCustList(broker_id) -> broker_custList: one row per deal (认购 or 签约). */
	static Object getBrokerDealCustList(Call c) {
		Store.Account b = c.account(0);
		List<JsonObject> l = c.st.reportsOf(b.id).stream().filter(r -> r.stage == 4 || r.stage == 5).sorted(NEWEST)
				.map(c.st::dealVo).collect(Collectors.toList());
		return o("code", 200, "msg", "成功", "broker_custList", arr(l));
	}

	/** getBrokerCommiCustList(broker_id) -> broker_YesCustList: the reports that earned money, with settlement. */
	static Object getBrokerCommiCustList(Call c) {
		Store.Account b = c.account(0);
		List<JsonObject> l = c.st.reportsOf(b.id).stream().filter(r -> r.commi + r.reward > 0).sorted(NEWEST)
				.map(c.st::dealVo).collect(Collectors.toList());
		return o("code", 200, "msg", "成功", "broker_YesCustList", arr(l));
	}

	/** getBrokerSettAll(broker_id) -> code 110 (what RewardActivity takes as success) and the four sums. */
	static Object getBrokerSettAll(Call c) {
		Store.Account b = c.account(0);
		double commi = 0, sett = 0, reward = 0, settReward = 0;
		for (Store.Report r : c.st.reportsOf(b.id)) {
			commi += r.commi;
			sett += r.settCommi;
			reward += r.reward;
			settReward += r.settReward;
		}
		return o("code", 110, "msg", "成功", "commi_money", Store.money(commi), "sett_money", Store.money(sett),
				"reward_money", Store.money(reward), "sett_reward_money", Store.money(settReward));
	}

	/** getCustomerInfoTo(user_id, cust_id) -> cust_data, progressAll (latest step per project), visite_list. */
	static Object getCustomerInfoTo(Call c) {
		Store.Account b = c.account(0);
		Store.Customer cu = own(c, b, c.s(1));
		List<JsonObject> progress = new ArrayList<>();
		for (Store.Report r : c.st.reportsOfCust(cu.id)) {
			progress.add(c.st.progressVo(r, Store.last(r)));
		}
		List<JsonObject> visits = new ArrayList<>();
		for (int i = c.st.visits.size() - 1; i >= 0; i--) {
			Store.Visit v = c.st.visits.get(i);
			if (v.custId.equals(cu.id)) {
				visits.add(o("visit_date", v.at.format(Store.MIN), "broker_id", v.brokerId, "contents", v.content));
			}
		}
		return o("code", 200, "msg", "成功", "cust_data", c.st.custVo(cu), "progressAll", arr(progress),
				"visite_list", arr(visits));
	}

	/** getCustProgressAll(user_id, cust_id, house_id) -> progressAll: every step at that project, newest first. */
	static Object getCustProgressAll(Call c) {
		Store.Account b = c.account(0);
		Store.Customer cu = own(c, b, c.s(1));
		Store.Report r = c.st.reportsOfCust(cu.id).stream().filter(x -> x.houseId.equals(c.s(2))).findFirst()
				.orElse(null);
		if (r == null) {
			return fail(100, "该客户未报备此楼盘");
		}
		List<JsonObject> l = new ArrayList<>();
		for (int i = r.steps.size() - 1; i >= 0; i--) {
			l.add(c.st.progressVo(r, r.steps.get(i)));
		}
		return o("code", 200, "msg", "成功", "progressAll", arr(l));
	}

	/** addCustomerVisit(broker_id, {cust_id, content}). */
	static Object addCustomerVisit(Call c) {
		Store.Account b = c.account(0);
		Map<String, Object> m = c.map(1);
		Store.Customer cu = own(c, b, text(m.get("cust_id")));
		String content = text(m.get("content"));
		if (content.isEmpty()) {
			return fail(100, "请填写回访内容");
		}
		Store.Visit v = new Store.Visit();
		v.custId = cu.id;
		v.brokerId = b.id;
		v.content = content;
		v.at = Store.now();
		c.st.visits.add(v);
		return ok("添加成功");
	}

	/** getCustomerModel(user_id) -> method_payment_list, price_list, area_list (the client form's choices). */
	static Object getCustomerModel(Call c) {
		Store.Account b = c.account(0);
		List<JsonObject> pay = new ArrayList<>();
		for (int i = 1; i < Store.PAYMENT.length; i++) {
			pay.add(o("method_payment", String.valueOf(i), "method_payment_msg", Store.PAYMENT[i]));
		}
		List<JsonObject> price = new ArrayList<>();
		for (int i = 1; i < Store.PRICE.length; i++) {
			price.add(o("price", String.valueOf(i), "price_msg", Store.PRICE[i]));
		}
		String city = c.st.cityId(b);
		List<JsonObject> areas = new ArrayList<>();
		for (Store.Area a : c.st.areas.values()) {
			if (city == null || a.cityId.equals(city)) {
				areas.add(o("area_id", String.valueOf(a.id), "area_name", a.name));
			}
		}
		return o("code", 200, "msg", "成功", "method_payment_list", arr(pay), "price_list", arr(price),
				"area_list", arr(areas));
	}

	/** updateCustomer({cust_id, customer_name, card, ..., the codes of the form's choices}). */
	static Object updateCustomer(Call c) {
		Map<String, Object> m = c.map(0);
		Store.Customer cu = c.st.customers.get(text(m.get("cust_id")));
		if (cu == null) {
			return fail(100, "客户不存在");
		}
		if (m.containsKey("customer_name") && text(m.get("customer_name")).isEmpty()) {
			return fail(100, "客户姓名不能为空");
		}
		cu.name = field(m, "customer_name", cu.name);
		cu.extent = code(m, "purpose_extent", cu.extent);
		cu.card = field(m, "card", cu.card);
		cu.professional = field(m, "professional", cu.professional);
		cu.sex = code(m, "sex", cu.sex);
		cu.married = code(m, "married", cu.married);
		cu.children = code(m, "children", cu.children);
		cu.ifFirst = code(m, "if_first", cu.ifFirst);
		cu.payment = code(m, "method_payment", cu.payment);
		cu.roomtype = code(m, "roomtype_id", cu.roomtype);
		cu.likeArea = code(m, "like_area", cu.likeArea);
		cu.price = code(m, "price", cu.price);
		cu.intentionArea = code(m, "intention_area", cu.intentionArea);
		cu.spouseArea = code(m, "spouse_area", cu.spouseArea);
		cu.workArea = code(m, "work_area", cu.workArea);
		cu.residenArea = code(m, "residen_area", cu.residenArea);
		String down = field(m, "downRmb", cu.downRmb);
		cu.downRmb = down.isEmpty() ? "0" : down;
		cu.contents = field(m, "contents", cu.contents);
		return ok("修改成功");
	}

	private static String field(Map<String, Object> m, String k, String old) {
		return m.containsKey(k) ? text(m.get(k)) : old;
	}

	/** A choice's code: a position or an id; 0 / none ("-请选择-") clears it. */
	private static String code(Map<String, Object> m, String k, String old) {
		if (!m.containsKey(k)) {
			return old;
		}
		String v = text(m.get(k));
		return all(v) ? "" : v;
	}

	// ---------------------------------------------------------------- reporting

	static String sexTitle(String sex) {
		return "1".equals(sex) ? "先生" : "2".equals(sex) ? "女士" : "";
	}

	/** batchAddSelCustomer(broker_id, text) -> modelAll: the broker's clients whose name or phone has the text. */
	static Object batchAddSelCustomer(Call c) {
		Store.Account b = c.account(0);
		String q = c.s(1);
		List<JsonObject> l = new ArrayList<>();
		List<Store.Customer> cs = c.st.customersOf(b.id);
		cs.sort(Comparator.comparing((Store.Customer x) -> x.created).reversed());
		for (Store.Customer cu : cs) {
			if (q.isEmpty() || cu.name.contains(q) || cu.mobile.contains(q)) {
				l.add(o("cust_id", cu.id, "customer_name", cu.name, "mobile", cu.mobile, "sex", sexTitle(cu.sex)));
			}
		}
		return o("code", 200, "msg", "成功", "modelAll", arr(l));
	}

	/** A client phone: 11 digits, or masked (1xx****xxxx) where the broker's company allows it. */
	static String checkMobile(Call c, Store.Account b, String mobile) {
		Store.Company co = c.st.company(b);
		boolean full = co == null || "1".equals(co.valida);
		if (mobile.matches("1\\d{10}")) {
			return null;
		}
		if (!full && mobile.matches("1[0-9*]{10}") && mobile.contains("*")) {
			return null;
		}
		return full ? "请输入正确的手机号" : "请输入正确的手机号（可隐藏中间四位）";
	}

	/** batchAddCustomerOperation(user_id, name, phone, sex) -> code, msg, cust_id, cust_name: a new client. */
	static Object batchAddCustomerOperation(Call c) {
		Store.Account b = c.account(0);
		String name = c.s(1), mobile = c.s(2).replace(" ", "");
		if (name.isEmpty()) {
			return fail(100, "客户姓名不能为空");
		}
		String bad = checkMobile(c, b, mobile);
		if (bad != null) {
			return fail(100, bad);
		}
		Store.Customer old = c.st.findCustomer(b.id, mobile);
		if (old != null) {
			return fail(110, "该客户已存在（" + old.name + "），请直接选择");
		}
		Store.Customer cu = c.st.newCustomer(b.id, name, mobile, c.s(3), Store.now());
		return o("code", 200, "msg", "添加成功", "cust_id", cu.id, "cust_name", cu.name);
	}

	/**
	 * batchAddOperation(user_id, [cust_id...], [house_id...]): reports every client to every project; a client
	 * already reported there (by this broker, or by another within the protection period) fails for it. ->
	 * ParseDataModel: code, msg, count, succe_count, error_count, result [ReportResultVo] (status 1 成功, 2 失败).
	 */
	static Object batchAddOperation(Call c) {
		Store.Account b = c.account(0);
		List<String> custs = c.list(1), houses = c.list(2);
		if (custs.isEmpty()) {
			return fail(100, "请选择报备客户");
		}
		if (houses.isEmpty()) {
			return fail(100, "请选择报备楼盘");
		}
		if (!"1".equals(b.status)) {
			return fail(100, "您的帐号尚未通过审核");
		}
		List<JsonObject> result = new ArrayList<>();
		int ok = 0, bad = 0;
		for (String cid : custs) {
			Store.Customer cu = c.st.customers.get(cid);
			for (String hid : houses) {
				Store.Project p = c.st.projects.get(hid);
				String why = cu == null || !cu.brokerId.equals(b.id) ? "客户不存在" : c.st.refusal(cu, p);
				if (why == null) {
					c.st.addReport(cu, p, Store.now());
					ok++;
				} else {
					bad++;
				}
				result.add(o("cust_id", cid, "name", cu == null ? "" : cu.name, "mobile", cu == null ? "" : cu.mobile,
						"house_name", p == null ? "" : p.name, "status", why == null ? "1" : "2",
						"msg", why == null ? "报备成功" : why));
			}
		}
		Backend.log("batch report by " + b.phone + ": " + ok + " ok, " + bad + " failed");
		return o("code", 200, "msg", "报备完成：成功" + ok + "条，失败" + bad + "条", "count", String.valueOf(ok + bad),
				"succe_count", String.valueOf(ok), "error_count", String.valueOf(bad), "result", arr(result));
	}

	/**
	 * addCustPurpose(broker_id, name, mobile, house_id) -> code, msg, cust_id: reports one client (found by phone
	 * among the broker's clients, else new). addCustProman(..., requirements_date "yyyy-MM-dd HH:mm") also books a
	 * viewing -> proman_id. Failures carry cust_id too (the caller reads it first).
	 */
	static Object addCust(Call c, boolean booking) {
		Store.Account b = c.account(0);
		String name = c.s(1), mobile = c.s(2).replace(" ", "");
		Store.Project p = c.st.projects.get(c.s(3));
		JsonObject no = o("code", 100, "cust_id", "");
		if (name.isEmpty()) {
			return Call.put(no, "msg", "姓名不能为空");
		}
		String bad = checkMobile(c, b, mobile);
		if (bad != null) {
			return Call.put(no, "msg", bad);
		}
		if (p == null) {
			return Call.put(no, "msg", "请选择楼盘");
		}
		if (!"1".equals(b.status)) {
			return Call.put(no, "msg", "您的帐号尚未通过审核");
		}
		LocalDateTime when = null;
		if (booking) {
			try {
				when = LocalDateTime.parse(c.s(4), Store.MIN);
			} catch (DateTimeParseException e) {
				return Call.put(no, "msg", "请选择到访时间");
			}
			if (!when.isAfter(Store.now())) {
				return Call.put(no, "msg", "到访时间须晚于当前时间");
			}
		}
		Store.Customer cu = c.st.findCustomer(b.id, mobile);
		Store.Customer probe = cu;
		if (probe == null) {
			probe = new Store.Customer();
			probe.brokerId = b.id;
			probe.mobile = mobile;
		}
		Store.Report r = cu == null ? null : c.st.reportOf(cu.id, p.id);
		if (r == null) {
			String why = c.st.refusal(probe, p);
			if (why != null) {
				return o("code", 110, "msg", why, "cust_id", cu == null ? "" : cu.id);
			}
		} else if (!booking || r.stage >= 2) {
			return o("code", 110, "msg", booking ? "该客户已预约过此楼盘" : "该客户已报备过此楼盘", "cust_id", cu.id);
		}
		if (cu == null) {
			cu = c.st.newCustomer(b.id, name, mobile, "", Store.now());
		}
		if (r == null) {
			r = c.st.addReport(cu, p, Store.now());
		}
		if (!booking) {
			return o("code", 200, "msg", "报备成功", "cust_id", cu.id);
		}
		Store.Booking bk = c.st.addBooking(r, when.format(Store.MIN), Store.now());
		return o("code", 200, "msg", "预约成功", "cust_id", cu.id, "proman_id", bk.id);
	}

	/** getCustomerQrCode(broker_id) -> qicode_list: the broker's viewing bookings still waiting for the visit. */
	static Object getCustomerQrCode(Call c) {
		Store.Account b = c.account(0);
		List<Store.Booking> bs = new ArrayList<>(c.st.bookings.values());
		bs.sort(Comparator.comparing((Store.Booking x) -> x.at).reversed());
		List<JsonObject> l = new ArrayList<>();
		for (Store.Booking bk : bs) {
			Store.Report r = c.st.reports.get(bk.reportId);
			if (r.brokerId.equals(b.id) && "0".equals(bk.check) && r.stage == 2) {
				Store.Customer cu = c.st.customers.get(r.custId);
				l.add(o("customer_id", cu.id, "customer_name", cu.name, "requirements_date", bk.requirements,
						"mobile", cu.mobile, "house_name", c.st.projects.get(r.houseId).name, "qrCode", c.st.qrCode(bk)));
			}
		}
		return o("code", 200, "msg", "成功", "qicode_list", arr(l));
	}

	/**
	 * addPromanImg(broker_id, proman_id, String[] img_url): files the uploaded pictures (upload.php's answers) with a
	 * viewing booking.
	 */
	static Object addPromanImg(Call c) {
		Store.Booking bk = c.st.bookings.get(c.s(1));
		if (bk == null) {
			return fail(100, "预约不存在");
		}
		if (c.list(2).isEmpty()) {
			return fail(100, "请选择图片");
		}
		bk.imgs.addAll(c.list(2));
		return ok("上传成功");
	}

	/** getPromanImg(proman_id) -> ParseModel.img_list [UploadImgVo{img_url}]: the booking's pictures. */
	static Object getPromanImg(Call c) {
		Store.Booking bk = c.st.bookings.get(c.s(0));
		if (bk == null) {
			return fail(100, "预约不存在");
		}
		List<JsonObject> l = new ArrayList<>();
		for (String u : bk.imgs) {
			l.add(o("img_url", u));
		}
		return o("code", 200, "msg", "成功", "img_list", arr(l));
	}

	/** getPushInfo(user_id) -> ParseDataModel.pushList [NotiVo], newest first. */
	static Object getPushInfo(Call c) {
		Store.Account b = c.account(0);
		List<Store.Push> ps = c.st.pushes.stream().filter(p -> p.userId.equals(b.id))
				.sorted(Comparator.comparing((Store.Push p) -> p.at).reversed()).collect(Collectors.toList());
		List<JsonObject> l = new ArrayList<>();
		for (Store.Push p : ps) {
			l.add(o("push_type", p.type, "cust_id", p.custId == null ? "" : p.custId,
					"house_id", p.houseId == null ? "" : p.houseId, "title", p.title, "content", p.content,
					"create_time", p.at.format(Store.MIN)));
		}
		return o("code", 200, "msg", "成功", "pushList", arr(l));
	}

	// ---------------------------------------------------------------- the broker's own data

	/** updateBroker(user_id, realname, stores_name[, shop_introduce[, head image url]]): non-empty values change. */
	static Object updateBroker(Call c) {
		Store.Account b = c.account(0);
		if (!c.s(1).isEmpty()) {
			b.realname = c.s(1);
		}
		if (!c.s(2).isEmpty()) {
			b.stores = c.s(2);
		}
		if (c.n() > 3 && c.arg(3) != null && (c.n() == 4 || !c.s(3).isEmpty())) {
			b.shopIntro = c.s(3);
		}
		if (!c.s(4).isEmpty()) {
			b.head = c.s(4);
		}
		return ok("修改成功");
	}

	/** updateBrokerMobile(user_id, phone, code, pass): the new phone, with its SMS code and the password. */
	static Object updateBrokerMobile(Call c) {
		Store.Account b = c.account(0);
		String phone = c.s(1).replace(" ", "");
		if (!c.s(3).equals(b.pass)) {
			return fail(101, "密码错误");
		}
		if (c.st.byPhone(phone) != null) {
			return fail(110, "该手机号已绑定帐号");
		}
		if (!c.st.checkSms(phone, "修改手机号", c.s(2))) {
			return fail(102, "验证码错误或已过期");
		}
		b.phone = phone;
		return ok("手机号修改成功");
	}

	/** updateBrokerPass(user_id, old, new). */
	static Object updateBrokerPass(Call c) {
		Store.Account b = c.account(0);
		if (!c.s(1).equals(b.pass)) {
			return fail(101, "原密码错误");
		}
		if (c.s(2).length() < 6 || c.s(2).length() > 12) {
			return fail(100, "新密码长度为6-12位");
		}
		b.pass = c.s(2);
		return ok("密码修改成功");
	}

	/** getHouseNewsList(broker_id) -> newsList [DynamicVo] of the broker's city, newest first. */
	static Object getHouseNewsList(Call c) {
		Store.Account b = c.account(0);
		String city = c.st.cityId(b);
		List<JsonObject> l = c.st.news.values().stream()
				.filter(n -> city == null || c.st.projects.get(n.houseId).cityId.equals(city))
				.sorted(Comparator.comparing((Store.News n) -> n.at).reversed()).map(n -> HouseApi.newsVo(c.st, n))
				.collect(Collectors.toList());
		return o("code", 200, "msg", "成功", "newsList", arr(l));
	}

	/** getHouseNewsDetail(id) -> code, msg, newsDetail {id, title, house_name, house_id, content, create_time}. */
	static Object getHouseNewsDetail(Call c) {
		Store.News n = c.st.news.get(c.s(0));
		if (n == null) {
			return fail(100, "动态不存在");
		}
		return o("code", 200, "msg", "成功", "newsDetail", HouseApi.newsVo(c.st, n));
	}

	/** getBrokerRank(broker_id) -> rankList [RankVo]: the city's brokers by deals. */
	static Object getBrokerRank(Call c) {
		Store.Account b = c.account(0);
		String city = c.st.cityId(b);
		List<Store.Account> bs = c.st.accounts.values().stream()
				.filter(a -> "5".equals(a.type) && "1".equals(a.status) && city != null && city.equals(c.st.cityId(a)))
				.collect(Collectors.toList());
		bs.sort(Comparator.comparing((Store.Account a) -> -deals(c.st, a)).thenComparing(a -> a.id));
		List<JsonObject> l = new ArrayList<>();
		int i = 0;
		for (Store.Account a : bs) {
			l.add(o("ranking", String.valueOf(++i), "broker_name", a.realname, "agent_id", a.id,
					"sett_count", String.valueOf(deals(c.st, a))));
		}
		return o("code", 200, "msg", "成功", "rankList", arr(l));
	}

	static long deals(Store st, Store.Account a) {
		return st.reportsOf(a.id).stream().filter(r -> r.stage == 4 || r.stage == 5).count();
	}

	/** The broker's reports (报备/预约) whose protection ends within 3 days. */
	static List<Store.Report> reminders(Store st, Store.Account b) {
		LocalDateTime now = Store.now();
		return st.reportsOf(b.id).stream()
				.filter(r -> (r.stage == 1 || r.stage == 2) && r.protectedUntil.isAfter(now)
						&& r.protectedUntil.isBefore(now.plusDays(3)))
				.sorted(Comparator.comparing((Store.Report r) -> r.protectedUntil)).collect(Collectors.toList());
	}

	/** getBrokerRemind(broker_id) -> remind_list [RemindValue]: reports about to leave their protection. */
	static Object getBrokerRemind(Call c) {
		Store.Account b = c.account(0);
		List<JsonObject> l = new ArrayList<>();
		for (Store.Report r : reminders(c.st, b)) {
			Store.Customer cu = c.st.customers.get(r.custId);
			l.add(o("cust_id", cu.id, "cust_name", cu.name, "status", Store.STAGE[r.stage], "mobile", cu.mobile,
					"house_name", c.st.projects.get(r.houseId).name, "protected_date", r.protectedUntil.format(Store.DAY)));
		}
		return o("code", 200, "msg", "成功", "remind_list", arr(l));
	}

	/** addFeedBack(broker_id, content): the FeedBack screen's text, kept and logged. */
	static Object addFeedBack(Call c) {
		Store.Account b = c.account(0);
		if (c.s(1).isEmpty()) {
			return fail(100, "请输入反馈内容");
		}
		Store.Feedback f = new Store.Feedback();
		f.brokerId = b.id;
		f.content = c.s(1);
		f.at = Store.now();
		c.st.feedback.add(f);
		Backend.log("feedback from " + b.phone + ": " + f.content);
		return ok("提交成功，感谢您的反馈");
	}
}
