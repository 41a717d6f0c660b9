// Stand-in for the app's backend: route "api" - accounts (login, registration with SMS codes, profile, review
// status), cities and companies, passwords, the broker's dashboard data (getUserInfo) and campaign pages.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static backend.Call.arr;
import static backend.Call.fail;
import static backend.Call.o;
import static backend.Call.ok;
import static backend.Call.refuse;

final class AccountApi {

	private AccountApi() {
	}

	static void register() {
		Backend.on("api", "login", AccountApi::login);
		Backend.on("api", "setMobileRegistCode", AccountApi::setMobileRegistCode);
		Backend.on("api", "message", AccountApi::message);
		Backend.on("api", "perfectInfo", AccountApi::perfectInfo);
		Backend.on("api", "getCityAll", AccountApi::getCityAll);
		Backend.on("api", "getInterAll", AccountApi::getInterAll);
		Backend.on("api", "setMobilePassCode", AccountApi::setMobilePassCode);
		Backend.on("api", "valiMobileCode", AccountApi::valiMobileCode);
		Backend.on("api", "updateWechatMember", AccountApi::updateWechatMember);
		Backend.on("api", "updateWechatPassByCode", AccountApi::updateWechatPassByCode);
		Backend.on("api", "setMobileUpdatePassCode", AccountApi::setMobileUpdatePassCode);
		Backend.on("api", "getUserInfo", AccountApi::getUserInfo);
		Backend.on("api", "getActivityInfo", AccountApi::getActivityInfo);
	}

	static String phone(Call c, int i) {
		return c.s(i).replace(" ", "");
	}

	static void checkPhone(String phone) {
		if (!phone.matches("1\\d{10}")) {
			throw refuse(100, "请输入正确的手机号");
		}
	}

	/**
	 * login(phone, pass) -> ParseModel: code 200 + user_list, 199 known phone without password, else msg. Refusals
	 * carry an empty user_list (LoginActivity.CheckLogin reads it without looking at the code).
	 */
	static Object login(Call c) {
		Store.Account a = c.st.byPhone(phone(c, 0));
		if (a == null) {
			return Call.put(fail(100, "该手机号未注册"), "user_list", List.of());
		}
		if (a.pass == null) {
			return Call.put(fail(199, "您已注册，设置密码即可登录"), "user_list", List.of());
		}
		if (!a.pass.equals(c.s(1))) {
			return Call.put(fail(101, "密码错误，请重新输入"), "user_list", List.of());
		}
		Backend.log("login " + a.phone + " status " + a.status);
		JsonObject u = o("user_id", a.id, "user_type", a.type, "user_type_msg", "4".equals(a.type) ? "驻场" : "经纪人",
				"status", a.status);
		return o("code", 200, "msg", "登录成功", "user_list", arr(List.of(u)));
	}

	/** setMobileRegistCode(phone): 200 code sent, 110 already registered, 199 known without password. */
	static Object setMobileRegistCode(Call c) {
		String phone = phone(c, 0);
		checkPhone(phone);
		Store.Account a = c.st.byPhone(phone);
		if (a != null) {
			return a.pass == null ? fail(199, "您已注册，设置密码即可登录") : fail(110, "该手机号已注册");
		}
		c.st.sendSms(phone, "注册");
		return ok("验证码已发送，请注意查收");
	}

	/** message(phone, pass, code): registers (status 5, no profile yet) -> code, msg, user_id. */
	static Object message(Call c) {
		String phone = phone(c, 0);
		String pass = c.s(1);
		checkPhone(phone);
		Store.Account a = c.st.byPhone(phone);
		if (a != null) {
			return a.pass == null ? fail(199, "您已注册，设置密码即可登录") : fail(110, "该手机号已注册，请直接登录");
		}
		if (pass.length() < 6 || pass.length() > 12) {
			return fail(100, "密码长度为6-12位");
		}
		if (!c.st.checkSms(phone, "注册", c.s(2))) {
			return fail(102, "验证码错误或已过期");
		}
		a = new Store.Account();
		a.id = c.st.id();
		a.phone = phone;
		a.pass = pass;
		a.status = "5";
		a.created = Store.now();
		c.st.accounts.put(a.id, a);
		Backend.log("registered " + phone + " as user " + a.id);
		return o("code", 200, "msg", "注册成功，请完善资料", "user_id", a.id);
	}

	/** perfectInfo(user_id, company_id, stores_name, realname): profile in, status 2 (under review). */
	static Object perfectInfo(Call c) {
		Store.Account a = c.account(0);
		Store.Company co = c.st.companies.get(c.s(1));
		if (co == null) {
			return fail(100, "请选择经纪公司");
		}
		if (c.s(2).isEmpty() || c.s(3).isEmpty()) {
			return fail(100, "请填写门店和姓名");
		}
		a.companyId = co.id;
		a.stores = c.s(2);
		a.realname = c.s(3);
		if (!"1".equals(a.status)) {
			a.status = "2";
		}
		Backend.log("profile of " + a.phone + ": " + a.realname + ", " + co.name + " " + a.stores + " -> status " + a.status);
		return ok("资料已提交，请等待审核");
	}

	/** getCityAll() -> ParseDataModel.cityList [CityVo{id, city_name}]. */
	static Object getCityAll(Call c) {
		List<JsonObject> l = new ArrayList<>();
		for (Store.City city : c.st.cities.values()) {
			l.add(o("id", city.id, "city_name", city.name));
		}
		return o("code", 200, "msg", "成功", "cityList", arr(l));
	}

	/** getInterAll(city_id[, name]) -> interList [CityVo{id, company}]: the city's companies, by name when given. */
	static Object getInterAll(Call c) {
		String name = c.s(1);
		List<JsonObject> l = new ArrayList<>();
		for (Store.Company co : c.st.companies.values()) {
			if (co.cityId.equals(c.s(0)) && co.name.contains(name)) {
				l.add(o("id", co.id, "company", co.name));
			}
		}
		return o("code", 200, "msg", "成功", "interList", arr(l));
	}

	/** setMobilePassCode(phone): a code for a password (re)set; only for known phones. */
	static Object setMobilePassCode(Call c) {
		String phone = phone(c, 0);
		if (c.st.byPhone(phone) == null) {
			return fail(100, "该号码没有注册用户");
		}
		c.st.sendSms(phone, "找回密码");
		return ok("验证码已发送，请注意查收");
	}

	/** valiMobileCode(phone, code, type): checks the password code; the phone may then set a new password. */
	static Object valiMobileCode(Call c) {
		String phone = phone(c, 0);
		if (c.st.byPhone(phone) == null) {
			return fail(100, "该号码没有注册用户");
		}
		if (!c.st.checkSms(phone, "找回密码", c.s(1))) {
			return fail(102, "验证码错误或已过期");
		}
		c.st.verified.put(phone, Store.now().plusMinutes(30));
		return ok("验证成功，请设置新密码");
	}

	/** updateWechatMember(phone, pass): the new password after valiMobileCode. */
	static Object updateWechatMember(Call c) {
		String phone = phone(c, 0);
		Store.Account a = c.st.byPhone(phone);
		LocalDateTime until = c.st.verified.get(phone);
		if (a == null) {
			return fail(100, "该号码没有注册用户");
		}
		if (until == null || until.isBefore(Store.now())) {
			return fail(102, "请先验证手机号");
		}
		if (c.s(1).isEmpty()) {
			return fail(100, "密码不能为空");
		}
		a.pass = c.s(1);
		c.st.verified.remove(phone);
		return ok("密码修改成功，请重新登录");
	}

	/** updateWechatPassByCode(phone, pass, code): a password for an account the server knows (code 199). */
	static Object updateWechatPassByCode(Call c) {
		String phone = phone(c, 0);
		Store.Account a = c.st.byPhone(phone);
		if (a == null) {
			return fail(100, "该号码没有注册用户");
		}
		if (c.s(1).isEmpty()) {
			return fail(100, "密码不能为空");
		}
		if (!c.st.checkSms(phone, "找回密码", c.s(2))) {
			return fail(102, "验证码错误或已过期");
		}
		a.pass = c.s(1);
		return ok("密码设置成功，请登录");
	}

	/** setMobileUpdatePassCode(new phone): a code for changing the account's phone; refused for a bound phone. */
	static Object setMobileUpdatePassCode(Call c) {
		String phone = phone(c, 0);
		checkPhone(phone);
		if (c.st.byPhone(phone) != null) {
			return fail(110, "该手机号已绑定帐号");
		}
		c.st.sendSms(phone, "修改手机号");
		return ok("验证码已发送，请注意查收");
	}

	/**
	 * getUserInfo(user_id, user_type[, reg_id]) -> ParseDataModel.broker_data (BrokerVo) for a broker, .data (StandVo)
	 * for stand staff. The first call of a day awards the daily login points (login_inter, else "0").
	 */
	static Object getUserInfo(Call c) {
		Store.Account a = c.account(0);
		if ("4".equals(a.type)) {
			return o("code", 200, "msg", "成功", "data", ResidentApi.standVo(c.st, a));
		}
		if (!c.s(2).isEmpty()) {
			a.regId = c.s(2);
		}
		int bonus = 0;
		if ("1".equals(a.status) && !LocalDate.now().equals(a.bonusDay)) {
			a.bonusDay = LocalDate.now();
			bonus = c.st.award(a.id, "login", "每日登录", Store.now());
		}
		return o("code", 200, "msg", "成功", "broker_data", brokerVo(c.st, a, String.valueOf(bonus)));
	}

	static final String[][] GRADES = { { "0", "见习经纪人" }, { "100", "铜牌经纪人" }, { "500", "银牌经纪人" },
			{ "2000", "金牌经纪人" }, { "5000", "钻石经纪人" } };

	/** model.BrokerVo of an account. */
	static JsonObject brokerVo(Store st, Store.Account a, String loginInter) {
		int total = st.total(a.id);
		String grade = GRADES[0][1];
		String next = GRADES[1][0];
		for (int i = 0; i < GRADES.length; i++) {
			if (total >= Integer.parseInt(GRADES[i][0])) {
				grade = GRADES[i][1];
				next = i + 1 < GRADES.length ? GRADES[i + 1][0] : GRADES[i][0];
			}
		}
		Store.Company co = st.company(a);
		List<Store.Report> reports = st.reportsOf(a.id);
		int deals = 0;
		double money = 0;
		int qr = 0;
		for (Store.Report r : reports) {
			if (r.stage == 4 || r.stage == 5) {
				deals++;
				money += r.commi + r.reward;
			}
			if (r.stage == 2) {
				qr++;
			}
		}
		// the last seven days' reports, today first
		List<String> week = new ArrayList<>();
		LocalDate today = LocalDate.now();
		for (int d = 0; d < 7; d++) {
			LocalDate day = today.minusDays(d);
			week.add(String.valueOf(reports.stream().filter(r -> r.created.toLocalDate().equals(day)).count()));
		}
		List<JsonObject> banners = new ArrayList<>();
		for (Store.Campaign cp : st.campaigns.values()) {
			banners.add(campaignVo(cp));
		}
		boolean full = co == null || "1".equals(co.valida);
		return o("login_inter", loginInter, "broker_inter", String.valueOf(st.balance(a.id)),
				"total_inter", String.valueOf(total), "grade_inter", next, "grade_name", grade,
				"inter_name", co == null ? "" : co.name, "stores_name", a.stores, "realname", a.realname,
				"mobile", a.phone, "activity_list", arr(banners), "shop_introduce", a.shopIntro, "status", a.status,
				"qrCodeCount", String.valueOf(qr), "remindCount", String.valueOf(BrokerApi.reminders(st, a).size()),
				"broker_purpose", week, "subcription_money", Store.money(money),
				"subcription_count", String.valueOf(deals), "cust_count", String.valueOf(st.customersOf(a.id).size()),
				"app_headimgurl", a.head, "valida_mobile", full ? "1" : "0",
				"mobileHideVal", "a,a,a,b,b,b,b,a,a,a,a");
	}

	static JsonObject campaignVo(Store.Campaign cp) {
		return o("id", cp.id, "img", cp.img, "name", cp.name, "content", cp.content);
	}

	/** getActivityInfo(banner_id) -> ParseDataModel.activityInfo (AdvertiseVo). */
	static Object getActivityInfo(Call c) {
		Store.Campaign cp = c.st.campaigns.get(c.s(0));
		if (cp == null) {
			return fail(100, "活动不存在或已结束");
		}
		return o("code", 200, "msg", "成功", "activityInfo", campaignVo(cp));
	}
}
