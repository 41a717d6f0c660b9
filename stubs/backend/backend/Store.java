// Stand-in for the app's backend: the state it keeps (reference data, accounts, clients, reports and their progress,
// viewing bookings, visits, points, redemptions, pushes, feedback, SMS codes, uploads) and the operations on it that
// several handler areas share.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import static backend.Call.o;

final class Store {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
	static final DateTimeFormatter MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Report stages: the progress texts the app compares ("预约成功", "带看有效"). */
	static final String[] STAGE = { "", "报备成功", "预约成功", "带看有效", "认购", "签约", "", "", "带看无效", "报备无效" };
	/** The client status filter (status_list). */
	static final String[] STATUS = { "", "已报备", "已预约", "已带看", "已认购", "已签约" };
	// the server's dictionaries for client fields, by code (index)
	static final String[] SEX = { "", "男", "女" };
	static final String[] MARRY = { "", "已婚", "未婚" };
	static final String[] EXTENT = { "", "A类客户", "B类客户", "C类客户", "D类客户" };
	static final String[] CHILDREN = { "", "未知", "学龄", "初中", "高中", "大学", "就业" };
	static final String[] IF_FIRST = { "", "首套", "二套", "限购" };
	static final String[] ROOMTYPE = { "", "单间", "二房", "三房", "四房", "五房及以上", "公寓", "别墅", "商铺", "写字楼", "LOFT" };
	static final String[] LIKE_AREA = { "", "30-75平米", "75-90平米", "90-120平米", "120-160平米", "160-200平米", "200平米以上" };
	static final String[] PAYMENT = { "", "公积金", "商业贷款", "组合贷款", "一次性付款" };
	static final String[] PRICE = { "", "100万以下", "100-200万", "200-300万", "300-500万", "500万以上" };
	static final String[] SOURCE = { "", "自有客户", "分享客户" };

	// ---------------------------------------------------------------- records

	static final class City {
		String id, name;
	}

	static final class Company {
		String id, cityId, name, valida;
	}

	static final class Area {
		int id;
		String cityId, name;
	}

	static final class Project {
		String id, cityId, name, address, verification, houseType, dress, developer, tele, start, give, intro;
		String traffic, residential, priceContent, salesWay;
		int areaId, priceId, price, commission, promanReward, confirmReward, subReward, dealReward, protectDays;
		int buildings, unitsPer, floors, roomsPerFloor;
		boolean isNew;
		Set<Integer> traits = new LinkedHashSet<>();
		List<Unit> units = new ArrayList<>();
		List<String[]> effects = new ArrayList<>();
		/** Room statuses set by the back office (id -> "1".."8"); others come from the seed pattern. */
		Map<String, String> rooms = new LinkedHashMap<>();
	}

	static final class Unit {
		String id, name, area, price, pic;
	}

	static final class News {
		String id, houseId, title, summary, content;
		LocalDateTime at;
	}

	static final class Campaign {
		String id, name, img, content;
	}

	static final class Rule {
		String code, name;
		int inter;
	}

	static final class Prize {
		String id, name, img, content, valid;
		int inter, minTotal;
	}

	static final class Account {
		/** type "5" broker, "4" stand staff (resident). status: 1 approved, 2 under review, 5 no profile. */
		String id, type = "5", phone, pass, status, realname, companyId, stores, shopIntro = "", head, regId;
		String projectId, role;
		LocalDate bonusDay;
		LocalDateTime created;
	}

	static final class Customer {
		String id, brokerId, name, mobile, sex = "", source = "1", extent = "", card = "", professional = "";
		String married = "", children = "", ifFirst = "", roomtype = "", likeArea = "", payment = "", price = "";
		String intentionArea = "", spouseArea = "", residenArea = "", workArea = "", downRmb = "0", contents = "";
		LocalDateTime created;
	}

	static final class Report {
		String id, brokerId, custId, houseId;
		int stage;
		LocalDateTime created, protectedUntil;
		List<Step> steps = new ArrayList<>();
		double commi, reward, settCommi, settReward;
		/** The stand staff's confirmation of the visit: 0 pending, 1 invalid, 2 valid. */
		String confirm = "0";
	}

	static final class Step {
		int stage;
		LocalDateTime at;
		String remind = "", service = "", bookingId;
	}

	static final class Booking {
		String id, reportId, requirements, residentId, check = "0", checkContent = "", isSettle = "4";
		String rewardCode = "", backfill = "", note = "";
		LocalDateTime at;
		List<String> imgs = new ArrayList<>();
		List<String[]> history = new ArrayList<>();
	}

	static final class Visit {
		String custId, brokerId, content;
		LocalDateTime at;
	}

	static final class Points {
		String brokerId, code, content, audit = "";
		int value;
		LocalDateTime at;
	}

	static final class Redemption {
		String id, brokerId, prizeId, name, phone, address, status = "0";
		int inter;
		LocalDateTime at;
	}

	static final class Push {
		String userId, type, custId, houseId, title, content;
		LocalDateTime at;
	}

	static final class Feedback {
		String brokerId, content;
		LocalDateTime at;
	}

	static final class Sms {
		String phone, code, purpose;
		LocalDateTime at;
	}

	// ---------------------------------------------------------------- state

	final Map<String, City> cities = new LinkedHashMap<>();
	final Map<String, Company> companies = new LinkedHashMap<>();
	final Map<Integer, Area> areas = new LinkedHashMap<>();
	final Map<String, Project> projects = new LinkedHashMap<>();
	final Map<String, News> news = new LinkedHashMap<>();
	final Map<String, Campaign> campaigns = new LinkedHashMap<>();
	final Map<String, Rule> rules = new LinkedHashMap<>();
	final Map<String, Prize> prizes = new LinkedHashMap<>();

	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, Customer> customers = new LinkedHashMap<>();
	final Map<String, Report> reports = new LinkedHashMap<>();
	final Map<String, Booking> bookings = new LinkedHashMap<>();
	final List<Visit> visits = new ArrayList<>();
	final List<Points> points = new ArrayList<>();
	final List<Redemption> redemptions = new ArrayList<>();
	final List<Push> pushes = new ArrayList<>();
	final List<Feedback> feedback = new ArrayList<>();
	final Map<String, Sms> lastSms = new LinkedHashMap<>();
	/** Phones whose SMS code was checked for a password reset, until when. */
	final Map<String, LocalDateTime> verified = new LinkedHashMap<>();
	final Map<String, byte[]> files = new LinkedHashMap<>();
	private int seq = 5000;

	String id() {
		return String.valueOf(++seq);
	}

	static LocalDateTime now() {
		return LocalDateTime.now();
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static String pic(String name) {
		return Backend.HOST + "/pic/" + name + ".png";
	}

	static String msg(String[] dict, String code) {
		int i = Call.num(code, 0);
		return i > 0 && i < dict.length ? dict[i] : "";
	}

	// ---------------------------------------------------------------- accounts, SMS

	Account byPhone(String phone) {
		for (Account a : accounts.values()) {
			if (a.phone != null && a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	/** Makes a 6-digit code for the phone and writes it to the log, where the user reads it (SMS can't be sent). */
	String sendSms(String phone, String purpose) {
		Sms s = new Sms();
		s.phone = phone;
		s.purpose = purpose;
		s.code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		s.at = now();
		lastSms.put(phone, s);
		Backend.tell("SMS to " + phone + ": code " + s.code + " (" + purpose + ")");
		return s.code;
	}

	/** True (and the code is used up) when code is the latest one sent to phone for purpose, within 30 minutes. */
	boolean checkSms(String phone, String purpose, String code) {
		Sms s = lastSms.get(phone);
		if (s == null || !s.purpose.equals(purpose) || !s.code.equals(code) || s.at.plusMinutes(30).isBefore(now())) {
			return false;
		}
		lastSms.remove(phone);
		return true;
	}

	boolean approve(String phone) {
		Account a = byPhone(phone);
		if (a == null || !"2".equals(a.status)) {
			return false;
		}
		a.status = "1";
		push(a.id, "8", null, null, "审核通过", "您的经纪人资料已审核通过，欢迎使用！");
		Backend.log("back office approved " + phone);
		return true;
	}

	Company company(Account a) {
		return a.companyId == null ? null : companies.get(a.companyId);
	}

	String cityId(Account a) {
		Company c = company(a);
		if (c != null) {
			return c.cityId;
		}
		Project p = a.projectId == null ? null : projects.get(a.projectId);
		return p == null ? null : p.cityId;
	}

	// ---------------------------------------------------------------- points, pushes

	int balance(String brokerId) {
		int b = 0;
		for (Points p : points) {
			if (p.brokerId.equals(brokerId)) {
				b += p.value;
			}
		}
		return b;
	}

	int total(String brokerId) {
		int b = 0;
		for (Points p : points) {
			if (p.brokerId.equals(brokerId) && p.value > 0) {
				b += p.value;
			}
		}
		return b;
	}

	/** Awards the points of a rule; returns them. */
	int award(String brokerId, String code, String content, LocalDateTime at) {
		Rule r = rules.get(code);
		return r == null ? 0 : addPoints(brokerId, code, content, r.inter, at);
	}

	int addPoints(String brokerId, String code, String content, int value, LocalDateTime at) {
		Points p = new Points();
		p.brokerId = brokerId;
		p.code = code;
		p.content = content;
		p.value = value;
		p.at = at;
		points.add(p);
		return value;
	}

	void push(String userId, String type, String custId, String houseId, String title, String content) {
		push(userId, type, custId, houseId, title, content, now());
	}

	void push(String userId, String type, String custId, String houseId, String title, String content,
			LocalDateTime at) {
		Push p = new Push();
		p.userId = userId;
		p.type = type;
		p.custId = custId;
		p.houseId = houseId;
		p.title = title;
		p.content = content;
		p.at = at;
		pushes.add(p);
	}

	// ---------------------------------------------------------------- clients and reports

	List<Customer> customersOf(String brokerId) {
		return customers.values().stream().filter(c -> c.brokerId.equals(brokerId)).collect(Collectors.toList());
	}

	List<Report> reportsOf(String brokerId) {
		return reports.values().stream().filter(r -> r.brokerId.equals(brokerId)).collect(Collectors.toList());
	}

	List<Report> reportsOfCust(String custId) {
		return reports.values().stream().filter(r -> r.custId.equals(custId))
				.sorted(Comparator.comparing((Report r) -> last(r).at).reversed()).collect(Collectors.toList());
	}

	static Step last(Report r) {
		return r.steps.get(r.steps.size() - 1);
	}

	Customer findCustomer(String brokerId, String mobile) {
		for (Customer c : customers.values()) {
			if (c.brokerId.equals(brokerId) && c.mobile.equals(mobile)) {
				return c;
			}
		}
		return null;
	}

	Customer newCustomer(String brokerId, String name, String mobile, String sex, LocalDateTime at) {
		Customer c = new Customer();
		c.id = id();
		c.brokerId = brokerId;
		c.name = name;
		c.mobile = mobile;
		c.sex = sex == null ? "" : sex;
		c.created = at;
		customers.put(c.id, c);
		return c;
	}

	Report reportOf(String custId, String houseId) {
		for (Report r : reports.values()) {
			if (r.custId.equals(custId) && r.houseId.equals(houseId) && r.stage != 9) {
				return r;
			}
		}
		return null;
	}

	/** Why this client can't be reported to this project, or null when it can. */
	String refusal(Customer c, Project p) {
		if (p == null) {
			return "楼盘不存在";
		}
		if (reportOf(c.id, p.id) != null) {
			return "该客户已报备过此楼盘";
		}
		for (Report r : reports.values()) {
			Customer other = customers.get(r.custId);
			if (r.houseId.equals(p.id) && r.stage != 9 && !r.brokerId.equals(c.brokerId) && other != null
					&& other.mobile.equals(c.mobile) && r.protectedUntil.isAfter(now())) {
				return "该客户已被其他经纪人报备，处于保护期内";
			}
		}
		return null;
	}

	/** A new report (stage 1, 报备成功): +points, a push to the broker. */
	Report addReport(Customer c, Project p, LocalDateTime at) {
		Report r = new Report();
		r.id = id();
		r.brokerId = c.brokerId;
		r.custId = c.id;
		r.houseId = p.id;
		r.created = at;
		r.protectedUntil = at.plusDays(p.protectDays);
		reports.put(r.id, r);
		advance(r, 1, at, "报备保护期至" + r.protectedUntil.format(DAY), "", null);
		return r;
	}

	/** A viewing booking for a report (stage 2, 预约成功). */
	Booking addBooking(Report r, String requirements, LocalDateTime at) {
		Booking b = new Booking();
		b.id = id();
		b.reportId = r.id;
		b.requirements = requirements;
		b.at = at;
		b.history.add(new String[] { "预约", "经纪人预约带看，到访时间" + requirements, at.format(TIME) });
		bookings.put(b.id, b);
		advance(r, 2, at, "请于" + requirements + "带客户到访，到访时出示二维码", "", b.id);
		return b;
	}

	/**
	 * Moves a report to a stage: records the step, awards the stage's points and money (带看奖 at 3, 认购奖 at 4, the
	 * commission at 5) and pushes the progress to the broker.
	 */
	void advance(Report r, int stage, LocalDateTime at, String remind, String service, String bookingId) {
		Project p = projects.get(r.houseId);
		Customer c = customers.get(r.custId);
		Step s = new Step();
		s.stage = stage;
		s.at = at;
		s.remind = remind == null ? "" : remind;
		s.service = service == null ? "" : service;
		s.bookingId = bookingId;
		r.steps.add(s);
		r.stage = stage;
		String who = c.name + "（" + p.name + "）";
		switch (stage) {
		case 1:
			award(r.brokerId, "report", "报备客户" + who, at);
			break;
		case 2:
			award(r.brokerId, "proman", "预约带看" + who, at);
			break;
		case 3:
			award(r.brokerId, "visit", "带看有效" + who, at);
			r.reward += p.promanReward;
			break;
		case 4:
			award(r.brokerId, "sub", "客户认购" + who, at);
			r.reward += p.subReward;
			break;
		case 5:
			award(r.brokerId, "deal", "客户签约" + who, at);
			r.commi += p.commission;
			break;
		default:
			break;
		}
		push(r.brokerId, "1", c.id, p.id, STAGE[stage], "客户" + c.name + "在" + p.name + "：" + STAGE[stage]
				+ (s.remind.isEmpty() ? "" : "，" + s.remind), at);
	}

	/** The client's status: the furthest stage of its live reports (0 when none). */
	int custStage(Customer c) {
		int s = 0;
		for (Report r : reports.values()) {
			if (r.custId.equals(c.id) && r.stage <= 5) {
				s = Math.max(s, r.stage);
			}
		}
		return s;
	}

	String qrCode(Booking b) {
		return pic("qrcode_" + b.id);
	}

	// ---------------------------------------------------------------- shared JSON shapes

	/** model.value.CustomerValue (codes with their _msg texts). */
	JsonObject custVo(Customer c) {
		List<Report> rs = reportsOfCust(c.id);
		Project last = rs.isEmpty() ? null : projects.get(rs.get(0).houseId);
		return o("cust_id", c.id, "customer_name", c.name, "mobile", c.mobile,
				"house_name", last == null ? "" : last.name, "create_date", c.created.format(DAY),
				"commi_money", "0", "reward_money", "0", "sett_money", "0", "sett_reward_money", "0",
				"source", c.source, "source_msg", msg(SOURCE, c.source),
				"purpose_extent", c.extent, "purpose_extent_msg", msg(EXTENT, c.extent),
				"sex", c.sex, "sex_msg", msg(SEX, c.sex), "card", c.card, "professional", c.professional,
				"married", c.married, "married_msg", msg(MARRY, c.married),
				"children", c.children, "children_msg", msg(CHILDREN, c.children),
				"if_first", c.ifFirst, "if_first_msg", msg(IF_FIRST, c.ifFirst),
				"roomtype_id", c.roomtype, "roomtype_id_msg", msg(ROOMTYPE, c.roomtype),
				"like_area", c.likeArea, "like_area_msg", msg(LIKE_AREA, c.likeArea),
				"method_payment", c.payment, "method_payment_msg", msg(PAYMENT, c.payment),
				"price", c.price, "price_msg", msg(PRICE, c.price),
				"intention_area", c.intentionArea, "intention_area_msg", areaName(c.intentionArea),
				"spouse_area", c.spouseArea, "spouse_area_msg", areaName(c.spouseArea),
				"residen_area", c.residenArea, "residen_area_msg", areaName(c.residenArea),
				"work_area", c.workArea, "work_area_msg", areaName(c.workArea),
				"downRmb", c.downRmb, "contents", c.contents);
	}

	/** CustomerValue of one report with its money (deal and commission lists). */
	JsonObject dealVo(Report r) {
		Customer c = customers.get(r.custId);
		JsonObject o = custVo(c);
		o.addProperty("house_name", projects.get(r.houseId).name);
		o.addProperty("create_date", last(r).at.format(DAY));
		o.addProperty("commi_money", money(r.commi));
		o.addProperty("reward_money", money(r.reward));
		o.addProperty("sett_money", money(r.settCommi));
		o.addProperty("sett_reward_money", money(r.settReward));
		return o;
	}

	String areaName(String id) {
		Area a = areas.get(Call.num(id, -1));
		return a == null ? "" : a.name;
	}

	/** model.broker.ByHouseProgressValue of a step. */
	JsonObject progressVo(Report r, Step s) {
		Project p = projects.get(r.houseId);
		JsonObject o = o("house_id", p.id, "house_name", p.name, "status", STAGE[s.stage],
				"date_day", s.at.format(DAY), "date_hours", s.at.format(HM), "remind_content", s.remind,
				"service_name", s.service);
		Booking b = s.bookingId == null ? null : bookings.get(s.bookingId);
		if (b != null) {
			o.addProperty("qrCode", qrCode(b));
			o.addProperty("requirements_date", b.requirements);
			o.add("img_data", o("img_code", b.imgs.isEmpty() ? "100" : "200",
					"img_msg", b.imgs.isEmpty() ? "未上传带看照片" : "已上传" + b.imgs.size() + "张", "proman_id", b.id));
		}
		return o;
	}
}
