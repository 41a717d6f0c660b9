// Stand-in for the app's backend: the plain HTML pages it serves (the registration agreement general_deal.html that
// DealActivity shows, and map.html, the project address page a project's "map" field names).
package backend;

final class Pages {

	private Pages() {
	}

	static String deal() {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>经纪人注册协议</title>"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head><body>"
				+ "<h3>经纪人注册协议</h3>"
				+ "<p>欢迎您注册成为本平台的合作经纪人。在注册之前，请您仔细阅读本协议的全部内容。您勾选“同意”并完成注册，即表示您已充分理解并同意接受本协议的全部条款。</p>"
				+ "<h4>一、账号注册</h4>"
				+ "<p>1. 您应使用本人实名登记的手机号码注册，并如实填写姓名、所在城市、经纪公司和门店信息。</p>"
				+ "<p>2. 注册资料提交后由平台审核，审核通过后方可使用报备、带看等功能。</p>"
				+ "<p>3. 您应妥善保管账号和密码，因保管不善造成的损失由您自行承担。</p>"
				+ "<h4>二、客户报备</h4>"
				+ "<p>1. 您报备的客户信息应真实、准确，并已取得客户同意。</p>"
				+ "<p>2. 同一客户在同一楼盘的报备以平台记录的时间为准，保护期内其他经纪人的重复报备无效。</p>"
				+ "<p>3. 虚假报备、恶意抢客一经查实，平台有权取消相关佣金并冻结账号。</p>"
				+ "<h4>三、佣金与积分</h4>"
				+ "<p>1. 佣金标准以各楼盘公布的合作条款为准，在客户签约并经开发商确认后结算。</p>"
				+ "<p>2. 积分按平台公布的规则获得，可在积分商城兑换礼品，积分不可兑换现金。</p>"
				+ "<h4>四、隐私保护</h4>"
				+ "<p>平台将依法保护您及您报备客户的个人信息，未经许可不向第三方提供。</p>"
				+ "<h4>五、其他</h4>"
				+ "<p>本协议的解释权及修订权归平台所有。如有疑问，请联系客服。</p>"
				+ "</body></html>";
	}

	static String map(String houseId) {
		Store.Project p;
		synchronized (Backend.LOCK) {
			p = houseId == null ? null : Backend.store.projects.get(houseId);
		}
		String name = p == null ? "楼盘" : p.name;
		String address = p == null ? "暂无地址" : p.address;
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
				+ "<h3>" + name + "</h3><p>地址：" + address + "</p><p>售楼处电话：" + (p == null ? "" : p.tele)
				+ "</p></body></html>";
	}
}
