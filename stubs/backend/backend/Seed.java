// Stand-in for the app's backend: the seed state (Backend.reset() goes back to it).
package backend;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Seed data: cities, companies per city, districts, projects (units, effect pictures, news, buildings and rooms),
 * point rules, prizes, campaigns (banners), and these accounts (password 123456 unless said otherwise):
 * <ul>
 * <li>13800000000 / 123456 - THE demo broker (id 1001), approved (status 1), 王小明 of 联合地产(杭州) 文三路店, with
 * clients, reports at every stage, a viewing booking with QR code, deals and commissions, visits, points history,
 * a redemption and pushes.</li>
 * <li>13800000001 - known to the server without a password (login and registration answer code 199), 李晓红,
 * approved with a profile; she sets a password with an SMS code.</li>
 * <li>13800000002 / 123456 - a broker under review (status 2), 赵刚.</li>
 * <li>13800000003 / 123456 - a registered broker with no profile yet (status 5).</li>
 * <li>13800000004, 13800000005 (联合地产(杭州)) and 13800000006 (万家房产(杭州), a company that takes masked client
 * phones) / 123456 - approved colleagues, for rankings and team reports.</li>
 * <li>13900000000 / 123456 - stand staff (user_type 4) of 西溪云庐, for the r=resident calls.</li>
 * </ul>
 */
final class Seed {

	private Seed() {
	}

	private static final String[] HANGZHOU = { "西溪云庐", "钱江新城悦府", "滨江星耀城", "余杭未来城", "运河宸院", "武林府", "湘湖壹号",
			"西湖山语院", "东方郡", "江南之星", "良渚文苑", "大关苑", "朝晖里", "奥体中心", "紫金港公馆", "钱塘印", "白马湖畔",
			"梦想小镇", "上塘府", "天水苑", "宁围府", "之江九里", "九堡云邸", "奥体天域" };
	private static final String[][] OTHER_CITIES = { { "2", "陆家嘴滨江苑" }, { "2", "徐汇云锦" }, { "2", "春申府" },
			{ "3", "江湾城" }, { "3", "河西府" }, { "4", "金鸡湖畔" }, { "4", "平江府" } };
	private static final String[] ROADS = { "文一西路", "富春路", "江南大道", "文一西路", "丽水路", "凤起路", "湘湖路" };
	private static final String[] DEVELOPERS = { "绿城中国", "万科地产", "融创中国", "滨江集团", "龙湖地产", "保利发展" };
	static final String[][] AREA_PRICE = { { "101", "1万以下" }, { "102", "1-2万" }, { "103", "2-3万" },
			{ "104", "3-4万" }, { "105", "4万以上" } };
	static final String[][] TRAITS = { { "301", "地铁沿线" }, { "302", "精装修" }, { "303", "学区房" },
			{ "304", "小户型" }, { "305", "品牌地产" }, { "306", "现房" } };

	static Store build() {
		Store st = new Store();
		LocalDateTime now = Store.now().truncatedTo(ChronoUnit.MINUTES);

		city(st, "1", "杭州");
		city(st, "2", "上海");
		city(st, "3", "南京");
		city(st, "4", "苏州");
		String[][] companies = { { "11", "1", "联合地产(杭州)", "1" }, { "12", "1", "万家房产(杭州)", "0" },
				{ "13", "1", "正原地产(杭州)", "1" }, { "14", "1", "德馨房产(杭州)", "1" }, { "15", "1", "美田房产(杭州)", "0" },
				{ "16", "1", "天平房屋(杭州)", "1" }, { "21", "2", "联合地产(上海)", "1" }, { "22", "2", "正原地产(上海)", "1" },
				{ "23", "2", "天平房屋(上海)", "0" }, { "31", "3", "万家房产(南京)", "1" }, { "32", "3", "满堂红地产(南京)", "1" },
				{ "41", "4", "家家顺房产(苏州)", "1" }, { "42", "4", "联合地产(苏州)", "1" } };
		for (String[] c : companies) {
			Store.Company co = new Store.Company();
			co.id = c[0];
			co.cityId = c[1];
			co.name = c[2];
			co.valida = c[3];
			st.companies.put(co.id, co);
		}
		String[][] areas = { { "1", "西湖区" }, { "1", "江干区" }, { "1", "余杭区" }, { "1", "滨江区" }, { "1", "拱墅区" },
				{ "1", "下城区" }, { "1", "萧山区" }, { "2", "浦东新区" }, { "2", "徐汇区" }, { "2", "闵行区" }, { "3", "鼓楼区" },
				{ "3", "建邺区" }, { "4", "工业园区" }, { "4", "姑苏区" } };
		for (int i = 0; i < areas.length; i++) {
			Store.Area a = new Store.Area();
			a.id = 201 + i;
			a.cityId = areas[i][0];
			a.name = areas[i][1];
			st.areas.put(a.id, a);
		}
		for (int i = 0; i < HANGZHOU.length; i++) {
			project(st, now, i, "1", 201 + i % 7, HANGZHOU[i]);
		}
		int[] otherArea = { 208, 209, 210, 211, 212, 213, 214 };
		for (int i = 0; i < OTHER_CITIES.length; i++) {
			project(st, now, HANGZHOU.length + i, OTHER_CITIES[i][0], otherArea[i], OTHER_CITIES[i][1]);
		}

		rule(st, "login", "每日登录", 2);
		rule(st, "report", "报备客户", 5);
		rule(st, "proman", "预约带看", 5);
		rule(st, "visit", "带看有效", 10);
		rule(st, "sub", "客户认购", 20);
		rule(st, "deal", "客户签约", 100);
		prize(st, "31", "移动电源", 100, 0, "10000mAh大容量，双口快充");
		prize(st, "32", "定制保温杯", 150, 0, "316不锈钢，12小时保温");
		prize(st, "33", "蓝牙耳机", 300, 0, "入耳式无线蓝牙耳机，续航8小时");
		prize(st, "34", "智能手环", 500, 0, "心率监测，来电提醒");
		prize(st, "35", "空气净化器", 2000, 1000, "累计获得1000积分以上的经纪人可兑换");
		prize(st, "36", "京东购物卡500元", 5000, 3000, "累计获得3000积分以上的经纪人可兑换");
		campaign(st, "1", "春季带看季", "<p>活动期间每成功带看一组客户，额外奖励<b>50元</b>带看奖。</p><p>活动时间：即日起至月底。</p>");
		campaign(st, "2", "新盘首发：西溪云庐", "<p>西溪云庐首期房源开放报备，成交即享<b>1.5万元/套</b>佣金。</p>");
		campaign(st, "3", "积分商城上新", "<p>积分商城上新蓝牙耳机、智能手环，快去兑换吧！</p>");

		// accounts
		Store.Account demo = broker(st, "1001", "13800000000", "123456", "1", "王小明", "11", "文三路店", now.minusDays(60));
		demo.shopIntro = "专注西湖、滨江新房十年，真诚为您找到理想的家。";
		broker(st, "1002", "13800000001", null, "1", "李晓红", "11", "古墩路店", now.minusDays(90));
		broker(st, "1003", "13800000002", "123456", "2", "赵刚", "12", "城西店", now.minusDays(2));
		broker(st, "1004", "13800000003", "123456", "5", null, null, null, now.minusDays(1));
		Store.Account sun = broker(st, "1005", "13800000004", "123456", "1", "孙丽", "11", "文三路店", now.minusDays(50));
		Store.Account zhou = broker(st, "1006", "13800000005", "123456", "1", "周杰", "11", "学院路店", now.minusDays(40));
		Store.Account wu = broker(st, "1007", "13800000006", "123456", "1", "吴敏", "12", "城西店", now.minusDays(30));
		Store.Account stand = new Store.Account();
		stand.id = "2001";
		stand.type = "4";
		stand.phone = "13900000000";
		stand.pass = "123456";
		stand.status = "1";
		stand.realname = "陈驻场";
		stand.projectId = "101";
		stand.role = "1";
		stand.created = now.minusDays(100);
		st.accounts.put(stand.id, stand);

		// the demo broker's clients, reports and progress
		Store.Customer c1 = cust(st, demo, "张伟", "13911112222", "1", "1", now.minusDays(7));
		Store.Customer c2 = cust(st, demo, "李娜", "13922223333", "2", "2", now.minusDays(6));
		Store.Customer c3 = cust(st, demo, "王芳", "13933334444", "2", "1", now.minusDays(41));
		Store.Customer c4 = cust(st, demo, "刘洋", "13944445555", "1", "2", now.minusDays(2));
		Store.Customer c5 = cust(st, demo, "陈静", "13955556666", "2", "3", now.minusDays(29));
		Store.Customer c6 = cust(st, demo, "杨帆", "13966667777", "1", "2", now.minusDays(7));
		Store.Customer c7 = cust(st, demo, "赵敏", "13977778888", "2", "4", now.minusDays(3));
		c7.source = "2";
		Store.Customer c8 = cust(st, demo, "黄磊", "13988889999", "1", "3", now.minusDays(4));
		c1.married = "1";
		c1.children = "2";
		c1.ifFirst = "1";
		c1.roomtype = "3";
		c1.likeArea = "3";
		c1.payment = "3";
		c1.price = "3";
		c1.intentionArea = "201";
		c1.workArea = "204";
		c1.residenArea = "201";
		c1.professional = "工程师";
		c1.downRmb = "80";
		c1.contents = "看重学区，希望近地铁";

		Store.Report r1 = st.addReport(c1, st.projects.get("101"), now.minusDays(6).withHour(10).withMinute(0));
		Store.Booking b1 = st.addBooking(r1, now.minusDays(4).withHour(14).withMinute(0).format(Store.MIN),
				now.minusDays(6).withHour(10).withMinute(30));
		b1.residentId = stand.id;
		b1.check = "2";
		b1.isSettle = "2";
		b1.checkContent = "客户准时到访，带看有效";
		b1.imgs.add(Store.pic("visit_" + b1.id + "_1"));
		b1.history.add(new String[] { "带看审核", "带看有效", now.minusDays(4).withHour(14).withMinute(30).format(Store.TIME) });
		r1.confirm = "2";
		st.advance(r1, 3, now.minusDays(4).withHour(14).withMinute(30), "", stand.realname, null);
		st.advance(r1, 4, now.minusDays(2).withHour(11).withMinute(0), "", "", null);
		st.advance(r1, 5, now.minusDays(1).withHour(16).withMinute(0), "", "", null);
		r1.settCommi = r1.commi;
		r1.settReward = r1.reward;

		Store.Report r2 = st.addReport(c2, st.projects.get("102"), now.minusDays(5).withHour(9).withMinute(30));
		st.advance(r2, 3, now.minusDays(4).withHour(15).withMinute(0), "", "李顾问", null);
		st.advance(r2, 4, now.minusDays(3).withHour(10).withMinute(0), "", "", null);
		r2.settReward = st.projects.get("102").promanReward;

		Store.Report r3 = st.addReport(c3, st.projects.get("103"), now.minusDays(40).withHour(10).withMinute(0));
		st.advance(r3, 3, now.minusDays(38).withHour(10).withMinute(0), "", "周顾问", null);
		st.advance(r3, 4, now.minusDays(30).withHour(10).withMinute(0), "", "", null);
		st.advance(r3, 5, now.minusDays(20).withHour(10).withMinute(0), "", "", null);
		r3.settCommi = r3.commi / 2;

		Store.Report r4 = st.addReport(c4, st.projects.get("101"), now.minusDays(1).withHour(9).withMinute(0));
		Store.Booking b4 = st.addBooking(r4, now.plusDays(1).withHour(14).withMinute(0).format(Store.MIN),
				now.minusDays(1).withHour(9).withMinute(5));
		b4.residentId = stand.id;

		st.addReport(c5, st.projects.get("104"), now.minusMinutes(30));
		st.addReport(c5, st.projects.get("105"), now.minusDays(28).withHour(10).withMinute(0));

		Store.Report r6 = st.addReport(c6, st.projects.get("106"), now.minusDays(6).withHour(15).withMinute(0));
		st.advance(r6, 3, now.minusDays(5).withHour(11).withMinute(0), "", "吴顾问", null);

		Store.Report r8 = st.addReport(c8, st.projects.get("102"), now.minusDays(3).withHour(14).withMinute(0));
		st.advance(r8, 9, now.minusDays(2).withHour(10).withMinute(0), "客户电话无法接通，报备无效", "", null);

		visit(st, c1, "客户对西溪云庐的学区很满意，约周末再看一次", now.minusDays(5).withHour(18));
		visit(st, c1, "已认购，准备签约材料", now.minusDays(2).withHour(12));
		visit(st, c2, "客户预算300万以内，偏好三房", now.minusDays(4).withHour(19));
		for (int d = 1; d <= 5; d++) {
			st.addPoints(demo.id, "login", "每日登录", 2, now.minusDays(d).withHour(9).withMinute(0));
		}
		demo.bonusDay = null;
		Store.Redemption red = new Store.Redemption();
		red.id = st.id();
		red.brokerId = demo.id;
		red.prizeId = "31";
		red.name = "王小明";
		red.phone = demo.phone;
		red.address = "杭州市西湖区文三路100号";
		red.inter = 100;
		red.status = "2";
		red.at = now.minusDays(8).withHour(11);
		st.redemptions.add(red);
		st.addPoints(demo.id, "exchange", "兑换礼品：移动电源", -100, red.at);
		st.push(demo.id, "9", null, "101", "楼盘动态", "西溪云庐首期房源开放报备，成交即享1.5万元/套佣金", now.minusDays(3).withHour(9));
		st.push(demo.id, "8", null, null, "系统通知", "您的积分兑换（移动电源）已发放，请注意查收", now.minusDays(7).withHour(10));

		// colleagues, for rankings and team reports
		Store.Report s1 = st.addReport(cust(st, sun, "钱多多", "13811110001", "1", "1", now.minusDays(9)),
				st.projects.get("101"), now.minusDays(8).withHour(10));
		Store.Booking sb = st.addBooking(s1, now.plusDays(2).withHour(10).withMinute(0).format(Store.MIN),
				now.minusDays(8).withHour(11));
		sb.residentId = stand.id;
		Store.Report s2 = st.addReport(cust(st, sun, "孙悦", "13811110002", "2", "2", now.minusDays(12)),
				st.projects.get("103"), now.minusDays(12).withHour(10));
		st.advance(s2, 3, now.minusDays(11).withHour(10), "", "周顾问", null);
		st.advance(s2, 4, now.minusDays(6).withHour(10), "", "", null);
		st.advance(s2, 5, now.minusDays(2).withHour(10), "", "", null);
		st.addReport(cust(st, sun, "马超", "13811110003", "1", "3", now.minusDays(2)), st.projects.get("107"),
				now.minusDays(2).withHour(15));
		st.addReport(cust(st, zhou, "郑爽", "13811110004", "2", "2", now.minusDays(4)), st.projects.get("108"),
				now.minusDays(4).withHour(16));
		st.addReport(cust(st, zhou, "冯巩", "13811110005", "1", "1", now.minusDays(1)), st.projects.get("102"),
				now.minusDays(1).withHour(11));
		st.addReport(cust(st, wu, "何炅", "138****0006", "1", "2", now.minusDays(3)), st.projects.get("110"),
				now.minusDays(3).withHour(9));
		return st;
	}

	private static void city(Store st, String id, String name) {
		Store.City c = new Store.City();
		c.id = id;
		c.name = name;
		st.cities.put(id, c);
	}

	private static void project(Store st, LocalDateTime now, int i, String cityId, int areaId, String name) {
		Store.Project p = new Store.Project();
		p.id = String.valueOf(101 + i);
		p.cityId = cityId;
		p.areaId = areaId;
		p.name = name;
		String area = st.areas.get(areaId).name;
		p.address = st.cities.get(cityId).name + area + ROADS[i % ROADS.length] + (i * 37 % 300 + 1) + "号";
		p.price = 18000 + (i * 2300) % 30000;
		p.priceId = p.price < 10000 ? 101 : p.price < 20000 ? 102 : p.price < 30000 ? 103 : p.price < 40000 ? 104 : 105;
		p.traits.add(301 + i % 6);
		p.traits.add(301 + (i + 2) % 6);
		p.verification = i % 3 == 0 ? "2" : "1";
		p.houseType = p.verification;
		p.protectDays = "2".equals(p.houseType) ? 7 : 30;
		p.commission = 8000 + (i % 5) * 3000;
		p.promanReward = 200 + (i % 3) * 100;
		p.confirmReward = 300;
		p.subReward = 500;
		p.dealReward = 1000;
		p.buildings = 2 + i % 3;
		p.unitsPer = 2;
		p.floors = 11 + i % 8;
		p.roomsPerFloor = 4;
		p.isNew = i < 6;
		p.dress = i % 2 == 0 ? "精装修" : "毛坯";
		p.developer = DEVELOPERS[i % DEVELOPERS.length];
		p.tele = "400-800-" + (1000 + i);
		p.start = now.minusMonths(i % 6).withDayOfMonth(1).format(Store.DAY);
		p.give = now.plusYears(1 + i % 2).withMonth(12).withDayOfMonth(31).format(Store.DAY);
		p.intro = "<p>" + name + "位于" + area + "，由" + p.developer + "开发，总建筑面积约" + (12 + i) + "万方，规划"
				+ p.buildings + "幢高层住宅，" + p.dress + "交付。</p>";
		p.traffic = "<p>距地铁站约" + (300 + i * 50) + "米，周边多条公交线路。</p>";
		p.residential = "<p>小区配套幼儿园、商业街，步行10分钟可达公园。</p>";
		p.priceContent = i % 4 == 0 ? "限时优惠：首付分期，团购额外98折" : "";
		p.salesWay = i % 2 == 0 ? "分销合作" : "独家代理";
		String[][] units = { { "A户型 三室两厅两卫", "89" }, { "B户型 三室两厅两卫", "115" }, { "C户型 四室两厅两卫", "139" } };
		for (int k = 0; k < units.length; k++) {
			Store.Unit u = new Store.Unit();
			u.id = p.id + "0" + (k + 1);
			u.name = units[k][0];
			u.area = units[k][1];
			u.price = String.valueOf(Integer.parseInt(units[k][1]) * p.price / 10000);
			u.pic = Store.pic("unit_" + p.id + "_" + (k + 1));
			p.units.add(u);
		}
		String[] effects = { "小区鸟瞰图", "园林景观", "样板间" };
		for (int k = 0; k < effects.length; k++) {
			p.effects.add(new String[] { effects[k], Store.pic("effect_" + p.id + "_" + (k + 1)) });
		}
		st.projects.put(p.id, p);
		news(st, p, "开盘通知", name + "即将开盘，欢迎带客户到访", "<p>" + name + "将于近期开盘，首批推出"
				+ p.units.size() * 40 + "套房源，主力户型89-139平方米，均价约" + p.price + "元/平方米。</p>", now.minusDays(2 + i % 9));
		news(st, p, "工程进度", name + "主体结构已封顶", "<p>" + name + "主体结构已全面封顶，预计按期交付。</p>",
				now.minusDays(12 + i % 11));
	}

	private static void news(Store st, Store.Project p, String title, String summary, String content,
			LocalDateTime at) {
		Store.News nw = new Store.News();
		nw.id = String.valueOf(st.news.size() + 501);
		nw.houseId = p.id;
		nw.title = p.name + "：" + title;
		nw.summary = summary;
		nw.content = content;
		nw.at = at.withHour(9).withMinute(0);
		st.news.put(nw.id, nw);
	}

	private static void rule(Store st, String code, String name, int inter) {
		Store.Rule r = new Store.Rule();
		r.code = code;
		r.name = name;
		r.inter = inter;
		st.rules.put(code, r);
	}

	private static void prize(Store st, String id, String name, int inter, int minTotal, String content) {
		Store.Prize p = new Store.Prize();
		p.id = id;
		p.name = name;
		p.inter = inter;
		p.minTotal = minTotal;
		p.img = Store.pic("prize_" + id);
		p.content = "<p>" + content + "</p><p>兑换后7个工作日内寄出。</p>";
		p.valid = Store.now().plusYears(1).withMonth(12).withDayOfMonth(31).format(Store.DAY);
		st.prizes.put(id, p);
	}

	private static void campaign(Store st, String id, String name, String content) {
		Store.Campaign c = new Store.Campaign();
		c.id = id;
		c.name = name;
		c.img = Store.pic("banner_" + id);
		c.content = content;
		st.campaigns.put(id, c);
	}

	private static Store.Account broker(Store st, String id, String phone, String pass, String status, String name,
			String companyId, String stores, LocalDateTime created) {
		Store.Account a = new Store.Account();
		a.id = id;
		a.phone = phone;
		a.pass = pass;
		a.status = status;
		a.realname = name;
		a.companyId = companyId;
		a.stores = stores;
		a.created = created;
		st.accounts.put(id, a);
		return a;
	}

	private static Store.Customer cust(Store st, Store.Account b, String name, String mobile, String sex,
			String extent, LocalDateTime at) {
		Store.Customer c = st.newCustomer(b.id, name, mobile, sex, at);
		c.extent = extent;
		return c;
	}

	private static void visit(Store st, Store.Customer c, String content, LocalDateTime at) {
		Store.Visit v = new Store.Visit();
		v.custId = c.id;
		v.brokerId = c.brokerId;
		v.content = content;
		v.at = at;
		st.visits.add(v);
	}
}
