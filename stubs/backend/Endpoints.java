package backend;

import static backend.BackendServer.abs;
import static backend.BackendServer.json;
import static backend.BackendServer.now;
import static backend.BackendServer.token;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the endpoints of the app's servers (part of BackendServer): the routing table and
 * the work of each endpoint, from the parameters the app's callers send and the JSON keys they read.
 */
class Endpoints {
	private final BackendServer s;

	private Endpoints(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) throws Exception {
		Endpoints e = new Endpoints(s);
		Map<String, BackendServer.Handler> t = s.routes;
		// accounts
		t.put("home/getnewbasesetting", e::baseSetting);
		t.put("home/dologin", e::login);
		t.put("home/upuserinfopwd", e::changeInitPassword);
		t.put("impro/newsendmemberpwdcodeforsms", r -> e.sendCode(r, true));
		t.put("impro/newsendmembercodeforsms", r -> e.sendCode(r, false));
		t.put("impro/subcheckmembersmscode", e::checkCode);
		t.put("admin/editpwd", e::editPassword);
		t.put("admin/doexecuteregmember", e::register);
		t.put("home/updqrcodebytoken", r -> e.put(s.qrLogins, r.p("token"), r.p("userid") + ":" + r.p("status")));
		t.put("home/getappversion", r -> {
			JSONObject v = new JSONObject(s.seed.getJSONObject("version").toString());
			return v.put("AD_URL", abs(r, v.getString("AD_URL")));
		});
		t.put("home/checklogintoken", r -> json("flag", s.user(r.p("userid")) != null && s.user(r.p("userid")).optString("Token").equals(r.p("token"))));
		t.put("home/getturninfo", e::turnInfo);
		t.put("home/inserterrorlog", r -> e.add(s.errorLogs, r));
		t.put("home/doeditphonemodel", e::phoneModel);
		t.put("home/doedittoken", e::logout);
		t.put("home/androidlogin", e::oaLogin);
		// profile
		t.put("admin/getinfo", r -> json("options", e.info(s.user(r.p("userid")))));
		t.put("admin/selfrind", r -> json("options", e.info(s.userByAccount(r.p("login")))));
		t.put("admin/verificationuserpwd", r -> json("flag", s.user(r.p("userid")) != null && s.user(r.p("userid")).getString("pwd").equals(r.p("pwd"))));
		t.put("admin/isshowuserinfo", r -> json("flag", s.user(r.p("userid")).optInt("showInfo", 1) == 1));
		t.put("admin/setshowinfo", r -> e.edit(s.user(r.p("userid")), "showInfo", Integer.valueOf(r.p("state"))));
		t.put("home/edittuser", e::editUser);
		t.put("home/headimgandroid", e::upload);
		t.put("home/uploadfile", e::upload);
		t.put("chat/uploadfileandroid", e::upload);
		t.put("home/uploadphotos", r -> String.join(",", r.files));
		// friends and company contacts
		t.put("admin/getfrindslist", e::friendList);
		t.put("admin/applyfriend", e::applyFriend);
		t.put("admin/getfriendslist", e::applications);
		t.put("admin/dochangeuserisreadflag", e::markApplicationsRead);
		t.put("admin/isreadflag", r -> json("flag", e.unreadApplications(r.p("uid"))));
		t.put("admin/removeapplyfriendlistuserinfo", e::removeApplication);
		t.put("admin/delfriend", e::deleteFriend);
		t.put("admin/isfriends", r -> json("flag", s.hasFriend(r.p("friendid"), r.p("userid"))));
		t.put("admin/setuserfriendstatu", e::setFriendStatus);
		t.put("admin/getcontactslist", e::contacts);
		t.put("admin/getcontactsmodel", e::contactModel);
		t.put("admin/getcontactmemberinfolist", e::searchContacts);
		// chat messages
		t.put("chat/leavemessagepost", r -> e.post(r, false));
		t.put("chat/addt_u_grouplypost", r -> e.post(r, true));
		t.put("chat/getleavemessagelistbytoken", e::messageByToken);
		t.put("chat/getgrouplybyuidandgid", r -> e.unfetched(r.p("uid"), r.p("gid"), !"false".equals(r.p("isUp"))));
		t.put("chat/getleavemessagebyuserid", r -> e.unfetched(r.p("userid"), null, true));
		t.put("chat/getchatgrouplyofflinemessage", r -> e.unfetched(r.p("uid"), "*", true));
		t.put("chat/getchatrecord", r -> e.history(r.p("userid"), r.p("friendid"), null, r.p("token")));
		t.put("chat/getgroupchatmessage", r -> e.history(r.p("userid"), null, r.p("groupid"), r.p("token")));
		t.put("chat/delchatrecord", r -> e.clear(r.p("userid") + "/" + r.p("friendid")));
		t.put("chat/dogroupuserdeledate", r -> e.clear(r.p("uid") + "/g" + r.p("gid")));
		t.put("chat/doactionchangeuserchatdate", r -> e.clear(r.p("uid")));
		t.put("chat/getuserdeletedatebyuser", e::deleteDate);
		t.put("chat/cancelgroupmessagebytoken", e::recall);
		t.put("chat/p2pcancelmessagebytoken", e::recall);
		t.put("chat/updateuserreadtime", r -> e.markRead(r.p("userid"), null, r.p("groupid")));
		t.put("chat/updatep2puserreaddate", r -> e.markRead(r.p("userid"), r.p("fuserid"), null));
		t.put("chat/getgrouplyreaduserinfo", e::readers);
		t.put("chat/inserttocollection", r -> e.keep(s.collections, r, "收藏成功"));
		t.put("chat/collectionbyitem", r -> json("collectionList", e.mine(s.collections, r.p("uid"))));
		t.put("chat/deletecollection", r -> e.remove(s.collections, r.p("id")));
		t.put("chat/inserttowopan", r -> e.keep(s.woPan, r, "保存成功"));
		t.put("chat/wopanbyitem", r -> json("collectionList", e.mine(s.woPan, r.p("uid"))));
		t.put("chat/deletewopan", r -> e.remove(s.woPan, r.p("id")));
		// groups
		t.put("chat/getgroupmemberlistbyitem", e::groupList);
		t.put("chat/addgrouply", e::createGroup);
		t.put("chat/insertintogroupuser", e::addMembers);
		t.put("chat/removegroupmemberinfo", e::removeMembers);
		t.put("chat/editgroupnamebyid", e::renameGroup);
		t.put("chat/dosetusergroupchatstate", e::muteGroup);
		t.put("chat/delegroupinfo", e::disband);
		t.put("chat/outgroupbyuserid", e::quit);
		// notices, portal, friend zone
		t.put("home/noticereadlist", e::noticeList);
		t.put("home/noticeisreadinsertdate", r -> json("flag", s.noticesRead.add(r.p("ggid") + "/" + r.p("uid"))));
		t.put("home/getrollnoticelist", e::rollNotices);
		t.put("scrollgraph/rollingpic", e::banners);
		t.put("scrollgraph/rollingpicmiddle", e::banners);
		t.put("activity/getactivitylist", r -> json("list", s.seed.getJSONArray("activities")));
		t.put("comment/insertringinfo", r -> e.add(s.ringInfo, r));
		t.put("volunteer/judgevounteer", r -> s.user(r.p("appId")) == null ? "error" : "/Volunteer/Index");
		t.put("love_activity/judgelover", r -> s.user(r.p("appId")) == null ? "error" : "/Love_Activity/Index");
		// calls
		t.put("home/doinsertgroupvideoinfo", e::insertVideoInfo);
		t.put("home/selectgroupvideoinfolist", r -> e.videoInfo(r.p("gid"), null, r.p("fuserid")));
		t.put("home/selectgroupvideoinfolistbyuseridandfuserid", r -> e.videoInfo(r.p("gid"), r.p("userid"), r.p("fuserid")));
	}

	// ---- shared pieces ----

	static JSONObject result(boolean flag, String msg) throws Exception {
		return json("flag", flag, "msg", msg);
	}

	private Object put(Map<String, String> map, String key, String value) throws Exception {
		map.put(key, value);
		return result(true, "");
	}

	private Object add(List<JSONObject> list, BackendServer.Req r) throws Exception {
		JSONObject o = new JSONObject(r.params).put("id", s.newId()).put("serverDate", now());
		list.add(o);
		return result(true, "");
	}

	private Object edit(JSONObject u, String key, Object value) throws Exception {
		if (u == null)
			return result(false, "用户不存在");
		u.put(key, value);
		return result(true, "设置成功");
	}

	JSONObject info(JSONObject u) throws Exception {
		if (u == null)
			return null;
		return json("ID", u.getString("ID"), "Account", u.getString("Account"), "NickName", u.getString("NickName"),
				"HeadImg", u.optString("HeadImg"), "Gender", u.optInt("Gender"), "Remark", u.optString("Remark"),
				"Signature", u.optString("Signature"), "Display", 0, "Token", u.optString("Token"));
	}

	JSONObject friendRow(JSONObject u, int display) throws Exception {
		return json("FriendID", u.getString("ID"), "UserID", u.getString("ID"), "Account", u.getString("Account"),
				"FHeadImg", u.optString("HeadImg"), "FNickName", u.getString("NickName"), "Remark", u.optString("Remark"),
				"Signature", u.optString("Signature"), "Display", display);
	}

	// ---- accounts ----

	private Object baseSetting(BackendServer.Req r) throws Exception {
		JSONObject c = s.seed.getJSONObject("company");
		if (!c.getString("code").equals(r.p("com")))
			return json("IsOver", false, "msg", "企业不存在", "BaseSet", null);
		return json("IsOver", true, "msg", "", "BaseSet", json("interFaceAddress", r.base, "socketIP", r.host,
				"socketPoint", s.relayPort(), "id", c.getString("id"), "vCount", c.getInt("vCount"), "param", ""));
	}

	private Object login(BackendServer.Req r) throws Exception {
		JSONObject u = s.userByAccount(r.p("login"));
		if (u == null)
			return json("msg", "用户不存在", "options", null);
		if (!u.getString("pwd").equals(r.p("password")))
			return json("msg", "密码错误", "options", null);
		u.put("Token", token());
		return json("msg", "", "options", info(u).put("oapass", u.optString("oapass")));
	}

	private Object changeInitPassword(BackendServer.Req r) throws Exception {
		JSONObject u = s.userByAccount(r.p("login"));
		if (u == null || !u.getString("pwd").equals(r.p("oldPwd")))
			return result(false, "原密码错误");
		if (r.p("newPwd").isEmpty() || r.p("newPwd").equals(r.p("oldPwd")))
			return result(false, "新密码不能为空或与原密码相同");
		u.put("pwd", r.p("newPwd"));
		return result(true, "密码修改成功");
	}

	/** Keeps a 4-digit code for the phone; the reply's options is "" on success, else the reason. */
	private Object sendCode(BackendServer.Req r, boolean forgot) throws Exception {
		String phone = r.p("Phone");
		if (!phone.matches("1\\d{10}"))
			return json("options", "手机号格式不正确", "SendID", "");
		if (forgot != (s.userByAccount(phone) != null))
			return json("options", forgot ? "该手机号未注册" : "该手机号已注册", "SendID", "");
		String code = String.format("%04d", new Random().nextInt(10000));
		String sendId = s.newId();
		s.smsCodes.put(phone, code);
		s.smsCodes.put(sendId, phone);
		return json("options", "", "SendID", sendId);
	}

	private boolean codeMatches(String sendId, String phone, String code) throws Exception {
		return phone.equals(s.smsCodes.get(sendId)) && code.equals(s.smsCodes.get(phone));
	}

	private Object checkCode(BackendServer.Req r) throws Exception {
		if (!codeMatches(r.p("SendID"), r.p("Phone"), r.p("Code")))
			return json("options", "验证码错误");
		s.smsChecked.add(r.p("Phone"));
		return json("options", "");
	}

	private Object editPassword(BackendServer.Req r) throws Exception {
		JSONObject u = s.userByAccount(r.p("phone"));
		if (u == null || !s.smsChecked.remove(r.p("phone")))
			return result(false, "请先验证手机号");
		if (r.p("pwd").isEmpty())
			return result(false, "密码不能为空");
		u.put("pwd", r.p("pwd"));
		return result(true, "密码修改成功");
	}

	private Object register(BackendServer.Req r) throws Exception {
		String phone = r.p("login");
		if (s.userByAccount(phone) != null)
			return result(false, "该手机号已注册");
		if (!codeMatches(r.p("sendId"), phone, r.p("code")))
			return result(false, "验证码错误");
		if (r.p("pwd").isEmpty())
			return result(false, "密码不能为空");
		String id = s.newId();
		s.users.put(id, json("ID", id, "Account", phone, "pwd", r.p("pwd"), "NickName", phone, "Gender", 1,
				"DepartID", "", "Position", "", "Mail", "", "Fixed", "", "Signature", "", "InvCode", r.p("InvCode")));
		s.smsCodes.remove(phone);
		return result(true, "注册成功");
	}

	private Object phoneModel(BackendServer.Req r) throws Exception {
		JSONObject u = s.user(r.p("uid"));
		return u == null ? result(false, "用户不存在") : edit(u, "phoneModel", r.p("phoneModel"));
	}

	/** Home/DoEditToken?userid= (the app sends its token or its id): the login token stops being valid. */
	private Object logout(BackendServer.Req r) throws Exception {
		for (JSONObject u : s.users.values())
			if (u.getString("ID").equals(r.p("userid")) || u.optString("Token").equals(r.p("userid")))
				u.put("Token", "");
		return result(true, "");
	}

	private Object oaLogin(BackendServer.Req r) throws Exception {
		JSONObject u = s.userByAccount(r.p("login"));
		if (u == null || !(u.getString("pwd").equals(r.p("password")) || u.optString("oapass").equals(r.p("password"))))
			return json("msg", "用户名或密码错误", "options", null);
		String ts = String.valueOf(System.currentTimeMillis());
		byte[] d = MessageDigest.getInstance("MD5").digest((u.getString("ID") + ts).getBytes("UTF-8"));
		StringBuilder sign = new StringBuilder();
		for (byte b : d)
			sign.append(String.format("%02x", b));
		return json("msg", "", "options", json("ReturnMobileUrl", r.base + "files/notice1.html", "ReturnToken", u.optString("Token"),
				"ReturnTs", ts, "ReturnSign", sign.toString()));
	}

	private Object editUser(BackendServer.Req r) throws Exception {
		JSONObject u = s.user(r.p("id"));
		if (u == null)
			return json("options", "用户不存在");
		String[][] keys = { { "nickname", "NickName" }, { "gender", "Gender" }, { "Signature", "Signature" }, { "headimg", "HeadImg" } };
		for (String[] k : keys)
			if (r.params.containsKey(k[0]))
				u.put(k[1], k[0].equals("gender") ? (Object) Integer.valueOf(r.p(k[0])) : r.p(k[0]));
		return json("options", "Success");
	}

	/** Multipart upload (part "file"): options = the URL of the stored file. */
	private Object upload(BackendServer.Req r) throws Exception {
		return json("flag", !r.files.isEmpty(), "options", r.files.isEmpty() ? "" : r.files.get(0));
	}

	// ---- friends, applications, company contacts ----

	private Object friendList(BackendServer.Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (Map.Entry<String, Integer> f : s.friendsOf(r.p("userid")).entrySet())
			if (s.user(f.getKey()) != null)
				a.put(friendRow(s.user(f.getKey()), f.getValue()));
		return json("options", a);
	}

	JSONObject application(String from, String to) throws Exception {
		for (JSONObject a : s.applies)
			if (a.getString("uid").equals(from) && a.getString("fuid").equals(to))
				return a;
		return null;
	}

	/** Adds at once (status 1) if the other side already has me or asked me; else stores an application (status 2). */
	private Object applyFriend(BackendServer.Req r) throws Exception {
		String me = r.p("userid"), other = r.p("friendid");
		if (s.user(me) == null || s.user(other) == null || me.equals(other))
			return json("flag", false, "options", "用户不存在", "status", 0);
		if (s.hasFriend(me, other))
			return json("flag", false, "options", "对方已是你的同事", "status", 0);
		JSONObject asked = application(other, me);
		if (s.hasFriend(other, me) || asked != null) {
			s.befriend(me, other);
			if (asked != null)
				asked.put("done", 1);
			s.push(other, "1000", me, other, "");
			return json("flag", true, "options", "已添加为同事", "status", 1);
		}
		JSONObject a = application(me, other);
		if (a == null)
			s.applies.add(a = json("uid", me, "fuid", other));
		a.put("read", 0).put("done", 0).put("date", now());
		return json("flag", true, "options", "申请已发送", "status", 2);
	}

	private Object applications(BackendServer.Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject ap : s.applies)
			if (ap.getString("fuid").equals(r.p("userid")) && ap.getInt("done") == 0 && s.user(ap.getString("uid")) != null)
				a.put(friendRow(s.user(ap.getString("uid")), 0));
		return json("flag", true, "options", a);
	}

	private Object markApplicationsRead(BackendServer.Req r) throws Exception {
		for (JSONObject ap : s.applies)
			if (ap.getString("fuid").equals(r.p("uid")))
				ap.put("read", 1);
		return result(true, "");
	}

	private boolean unreadApplications(String uid) throws Exception {
		for (JSONObject ap : s.applies)
			if (ap.getString("fuid").equals(uid) && ap.getInt("read") == 0)
				return true;
		return false;
	}

	private Object removeApplication(BackendServer.Req r) throws Exception {
		return result(s.applies.remove(application(r.p("fuid"), r.p("uid"))), "");
	}

	private Object deleteFriend(BackendServer.Req r) throws Exception {
		boolean had = s.friendsOf(r.p("userid")).remove(r.p("friendid")) != null;
		return json("flag", had, "options", had ? "删除成功" : "对方不是你的同事");
	}

	/** Admin/SetUserFriendStatu?userid=&fuserid=&stu=: the Display of fuserid in userid's list. */
	private Object setFriendStatus(BackendServer.Req r) throws Exception {
		String me = r.p("userid"), other = r.p("fuserid");
		if (s.user(other) == null)
			return json("msg", "用户不存在");
		if (!s.hasFriend(me, other) && !s.hasFriend(other, me))
			return json("msg", "对方不是你的同事，请先发送同事申请");
		s.friendsOf(me).put(other, Integer.valueOf(r.p("stu")));
		s.push(me, "1000", me, me, "");
		return json("msg", "已添加为同事");
	}

	private JSONObject depart(String id) throws Exception {
		JSONArray a = s.seed.getJSONArray("departments");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("ID").equals(id))
				return a.getJSONObject(i);
		return null;
	}

	private String companyName() throws Exception {
		return s.seed.getJSONObject("company").getString("name");
	}

	private int staffCount(String departId) throws Exception {
		int n = 0;
		for (JSONObject u : s.users.values())
			if (u.optString("DepartID").equals(departId))
				n++;
		JSONArray a = s.seed.getJSONArray("departments");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("parent").equals(departId))
				n += staffCount(a.getJSONObject(i).getString("ID"));
		return n;
	}

	private JSONObject contactRow(JSONObject u) throws Exception {
		JSONObject d = depart(u.optString("DepartID"));
		return json("Company", companyName(), "DepartName", d == null ? "" : d.getString("DepartName"), "DepartID", u.optString("DepartID"),
				"Fixed", u.optString("Fixed"), "ID", u.getString("ID"), "Mail", u.optString("Mail"), "NickName", u.getString("NickName"),
				"Phone", u.getString("Account"), "Position", u.optString("Position"), "Img", u.optString("HeadImg"), "Subdate", "",
				"UserId", Integer.parseInt(u.getString("ID")), "Cou", 0, "Remark", u.optString("Remark"));
	}

	/**
	 * admin/GetContactsList?tid=&uid=: the departments under tid (UserId 0, Cou = staff) and then its staff; at the top
	 * (tid 0) DepartName and DepartID name uid's own department (the colleagues page's department row).
	 */
	private Object contacts(BackendServer.Req r) throws Exception {
		String tid = r.p("tid");
		JSONObject own = tid.equals("0") && s.user(r.p("uid")) != null ? depart(s.user(r.p("uid")).optString("DepartID")) : null;
		JSONArray out = new JSONArray();
		JSONArray a = s.seed.getJSONArray("departments");
		for (int i = 0; i < a.length(); i++) {
			JSONObject d = a.getJSONObject(i), row = own != null ? own : d;
			if (d.getString("parent").equals(tid))
				out.put(json("Company", companyName(), "DepartName", row.getString("DepartName"), "DepartID", row.getString("ID"),
						"Fixed", "", "ID", d.getString("ID"), "Mail", "", "NickName", d.getString("DepartName"), "Phone", "",
						"Position", "", "Img", "", "Subdate", "", "UserId", 0, "Cou", staffCount(d.getString("ID")), "Remark", ""));
		}
		for (JSONObject u : s.users.values())
			if (u.optString("DepartID").equals(tid))
				out.put(contactRow(u));
		return json("options", out);
	}

	private Object contactModel(BackendServer.Req r) throws Exception {
		JSONObject u = s.user(r.p("userid"));
		if (u == null)
			return json("option", null);
		JSONObject d = depart(u.optString("DepartID"));
		return json("option", json("companyname", companyName(), "department", d == null ? "" : d.getString("DepartName"), "pos", u.optString("Position")));
	}

	/** Pages of 20 (pageindex from 1) of the staff whose name or account holds nick; the token comes back. */
	private Object searchContacts(BackendServer.Req r) throws Exception {
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject u : s.users.values())
			if (u.getString("NickName").contains(r.p("nick")) || u.getString("Account").contains(r.p("nick")))
				hits.add(contactRow(u));
		int page = Math.max(1, r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page")));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * 20; i < Math.min(hits.size(), page * 20); i++) {
			JSONObject c = hits.get(i);
			out.put(json("companyname", c.get("Company"), "department", c.get("DepartName"), "tele", c.get("Fixed"), "id", c.get("ID"),
					"mail", c.get("Mail"), "nickname", c.get("NickName"), "mobilephone", c.get("Phone"), "pos", c.get("Position"),
					"headimg", c.get("Img"), "UserId", c.get("UserId"), "con", 0, "Remark", c.get("Remark")));
		}
		return json("pagecount", Math.max(1, (hits.size() + 19) / 20), "pageindex", page, "token", r.p("token"), "option", out);
	}

	// ---- chat messages ----

	/**
	 * Chat/LeaveMessagePost (userid, friendid) and Chat/AddT_U_GroupLyPost (userid, groupid), both with
	 * type, strText, length, yt: stores the message and tells the addressees by push 1100 / 1200.
	 */
	private Object post(BackendServer.Req r, boolean group) throws Exception {
		String from = r.p("userid"), to = group ? r.p("groupid") : r.p("friendid");
		JSONObject u = s.user(from);
		if (u == null || (group ? !s.groups.containsKey(to) : s.user(to) == null))
			return result(false, group ? "工作组不存在" : "用户不存在");
		long time = System.currentTimeMillis();
		String tk = token();
		JSONObject m = json("Token", tk, "Type", r.p("type"), "Userid", from, "NickName", u.getString("NickName"), "HeadImg", u.optString("HeadImg"),
				group ? "Groupid" : "Friendid", to, "StrText", r.p("strText"), "Length", r.p("length"), "Yt", r.p("yt"), "ServerDate", now(),
				"TimeStamp", time);
		s.messages.add(m);
		s.fetched.put(tk, new HashSet<String>(Arrays.asList(from)));
		s.readers.put(tk, new HashSet<String>(Arrays.asList(from)));
		for (String target : group ? s.members(to) : Arrays.asList(to))
			if (!target.equals(from))
				s.push(target, group ? "1200" : "1100", from, to, tk);
		return json("flag", true, "msg", "", "Token", tk, "ServerDate", m.get("ServerDate"), "TimeStamp", time, "StrText", r.p("strText"), "Yt", r.p("yt"));
	}

	private boolean visible(JSONObject m, String uid) throws Exception {
		String gid = m.optString("Groupid");
		String pair = gid.isEmpty() ? uid + "/" + (m.getString("Userid").equals(uid) ? m.getString("Friendid") : m.getString("Userid")) : uid + "/g" + gid;
		long t = m.getLong("TimeStamp");
		return t > cleared(uid) && t > cleared(pair);
	}

	private long cleared(String key) throws Exception {
		Long t = s.clearedAt.get(key);
		return t == null ? 0 : t;
	}

	/** A stored message as the app reads it, with UnReadCount (addressees who have not read it) and GroupName. */
	private JSONObject out(JSONObject m) throws Exception {
		JSONObject o = new JSONObject(m.toString());
		String gid = m.optString("Groupid");
		List<String> to = gid.isEmpty() ? Arrays.asList(m.getString("Friendid")) : s.members(gid);
		int unread = 0;
		for (String id : to)
			if (!s.readers.get(m.getString("Token")).contains(id))
				unread++;
		o.put("UnReadCount", unread);
		if (s.groups.containsKey(gid))
			o.put("GroupName", s.groups.get(gid).getString("nickname"));
		return o;
	}

	private Object messageByToken(BackendServer.Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject m : s.messages)
			if (m.getString("Token").equals(r.p("token"))) {
				a.put(out(m));
				if (!"false".equals(r.p("isUp")))
					s.fetched.get(m.getString("Token")).add(m.optString("Friendid"));
			}
		return json("options", a);
	}

	/** Messages not yet fetched by uid: private ones (gid null), of group gid, or of all its groups ("*"). */
	private Object unfetched(String uid, String gid, boolean mark) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject m : s.messages) {
			String g = m.optString("Groupid");
			boolean mine = gid == null ? uid.equals(m.optString("Friendid"))
					: !g.isEmpty() && (gid.equals("*") || gid.equals(g)) && s.members(g).contains(uid);
			if (mine && !s.fetched.get(m.getString("Token")).contains(uid) && visible(m, uid)) {
				a.put(out(m));
				if (mark)
					s.fetched.get(m.getString("Token")).add(uid);
			}
		}
		return json("flag", true, "msg", "", "options", a);
	}

	/** History of a pair or of a group for uid, after the message with token `after` when given. */
	private Object history(String uid, String friend, String gid, String after) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject m : s.messages) {
			if (m.getString("Token").equals(after)) {
				a = new JSONArray();
				continue;
			}
			boolean in = gid != null ? gid.equals(m.optString("Groupid")) && s.members(gid).contains(uid)
					: (m.getString("Userid").equals(uid) && friend.equals(m.optString("Friendid")))
							|| (m.getString("Userid").equals(friend) && uid.equals(m.optString("Friendid")));
			if (in && visible(m, uid))
				a.put(out(m));
		}
		return json("msg", a.length() == 0 ? "没有聊天记录" : "", "options", a);
	}

	private Object clear(String key) throws Exception {
		s.clearedAt.put(key, System.currentTimeMillis());
		return result(true, "聊天记录已删除");
	}

	private Object deleteDate(BackendServer.Req r) throws Exception {
		long t = cleared(r.p("uid"));
		return json("option", t == 0 ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(t)));
	}

	private JSONObject message(String tk) throws Exception {
		for (JSONObject m : s.messages)
			if (m.getString("Token").equals(tk))
				return m;
		return null;
	}

	/** Recall within 2 minutes of sending. */
	private Object recall(BackendServer.Req r) throws Exception {
		JSONObject m = message(r.p("token"));
		if (m == null)
			return result(false, "消息不存在");
		if (System.currentTimeMillis() - m.getLong("TimeStamp") > 120000)
			return result(false, "发送时间超过2分钟的消息，不能被撤回");
		s.messages.remove(m);
		return result(true, "");
	}

	/** Marks the messages of a pair or group as read by uid; answers the bare word true. */
	private Object markRead(String uid, String friend, String gid) throws Exception {
		for (JSONObject m : s.messages)
			if (gid != null ? gid.equals(m.optString("Groupid")) : friend.equals(m.getString("Userid")) && uid.equals(m.optString("Friendid")))
				s.readers.get(m.getString("Token")).add(uid);
		return "true";
	}

	private Object readers(BackendServer.Req r) throws Exception {
		JSONObject m = message(r.p("token"));
		JSONArray notRead = new JSONArray(), read = new JSONArray();
		if (m != null && !m.optString("Groupid").isEmpty())
			for (String id : s.members(m.getString("Groupid")))
				if (!id.equals(m.getString("Userid")) && s.user(id) != null)
					(s.readers.get(m.getString("Token")).contains(id) ? read : notRead).put(friendRow(s.user(id), 0));
		return json("notReadList", notRead, "AlreadyReadList", read);
	}

	/** Chat/InsertToCollection and Chat/InsertToWoPan: uid, fromid, type, strText, length, token, yt. */
	private Object keep(List<JSONObject> list, BackendServer.Req r, String done) throws Exception {
		JSONObject from = s.user(r.p("fromid"));
		if (s.user(r.p("uid")) == null)
			return result(false, "用户不存在");
		list.add(json("id", s.newId(), "uid", r.p("uid"), "fromid", r.p("fromid"), "type", r.p("type"), "strText", r.p("strText"),
				"length", r.p("length"), "token", r.p("token"), "yuantu", r.p("yt"), "nickname", from == null ? "" : from.getString("NickName"),
				"headimg", from == null ? "" : from.optString("HeadImg"), "dName", java.net.URLDecoder.decode(r.p("strText").replaceAll(".*/", ""), "UTF-8"),
				"serverDate", now(), "TimeStamp", System.currentTimeMillis()));
		return result(true, done);
	}

	private JSONArray mine(List<JSONObject> list, String uid) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject o : list)
			if (o.getString("uid").equals(uid))
				a.put(o);
		return a;
	}

	private Object remove(List<JSONObject> list, String id) throws Exception {
		for (Iterator<JSONObject> it = list.iterator(); it.hasNext();)
			if (it.next().getString("id").equals(id)) {
				it.remove();
				return result(true, "删除成功");
			}
		return result(false, "记录不存在");
	}

	// ---- groups ----

	JSONObject groupInfo(String gid, String uid) throws Exception {
		JSONObject g = s.groups.get(gid);
		return json("T_User_id", g.getString("owner"), "login", gid, "id", gid, "maxPeople", 500, "nickname", g.getString("nickname"),
				"remark", "", "headimg", g.optString("headimg"), "signature", g.getString("owner"), "gtype", s.members(gid).size(),
				"gState", !s.groupsMuted.contains(gid + "/" + uid));
	}

	private Object groupList(BackendServer.Req r) throws Exception {
		String uid = r.p("userid");
		JSONArray a = new JSONArray();
		for (String gid : s.groups.keySet())
			if (s.members(gid).contains(uid)) {
				JSONArray list = new JSONArray();
				for (String id : s.members(gid))
					if (s.user(id) != null)
						list.put(info(s.user(id)));
				a.put(json("_groupinfo", groupInfo(gid, uid), "loguserList", list));
			}
		return json("flag", true, "options", a);
	}

	/** Splits memberIds into those added (colleagues who have the inviter) and those refused (Ids). */
	private JSONArray join(String gid, String inviter, String memberIds, JSONArray exist) throws Exception {
		JSONArray refused = new JSONArray();
		List<String> m = s.members.get(gid);
		for (String id : memberIds.split(",")) {
			id = id.trim();
			if (id.isEmpty() || id.equals(inviter))
				continue;
			if (m.contains(id))
				exist.put(id);
			else if (s.user(id) == null || !s.hasFriend(id, inviter))
				refused.put(id);
			else
				m.add(id);
		}
		return refused;
	}

	private Object createGroup(BackendServer.Req r) throws Exception {
		String uid = r.p("userid");
		if (s.user(uid) == null)
			return json("flag", false, "msg", "用户不存在", "Ids", new JSONArray());
		String gid = s.newId();
		s.groups.put(gid, json("id", gid, "nickname", r.p("nickname"), "owner", uid, "headimg", ""));
		s.members.put(gid, new ArrayList<String>(Arrays.asList(uid)));
		JSONArray refused = join(gid, uid, r.p("memberIds"), new JSONArray());
		return json("flag", true, "msg", "", "Ids", refused, "options", groupInfo(gid, uid));
	}

	private Object addMembers(BackendServer.Req r) throws Exception {
		String gid = r.p("gid");
		if (!s.members(gid).contains(r.p("uid")))
			return json("flag", false, "msg", "你不在该工作组中", "Ids", new JSONArray(), "existIds", new JSONArray());
		JSONArray exist = new JSONArray();
		JSONArray refused = join(gid, r.p("uid"), r.p("memberIds"), exist);
		return json("flag", true, "msg", "", "Ids", refused, "existIds", exist);
	}

	private Object removeMembers(BackendServer.Req r) throws Exception {
		JSONObject g = s.groups.get(r.p("gid"));
		if (g == null || !g.getString("owner").equals(r.p("uid")))
			return result(false, "只有工作组创建者可以移除成员");
		List<String> ids = new ArrayList<String>(Arrays.asList(r.p("memberIds").split(",")));
		ids.remove(r.p("uid"));
		s.members.get(r.p("gid")).removeAll(ids);
		return result(true, "移除成功");
	}

	private Object renameGroup(BackendServer.Req r) throws Exception {
		JSONObject g = s.groups.get(r.p("gid"));
		if (g == null || r.p("nickname").isEmpty())
			return result(false, g == null ? "工作组不存在" : "名称不能为空");
		g.put("nickname", r.p("nickname"));
		return result(true, "修改成功");
	}

	private Object muteGroup(BackendServer.Req r) throws Exception {
		String key = r.p("groupid") + "/" + r.p("userid");
		if ("0".equals(r.p("state")))
			s.groupsMuted.add(key);
		else
			s.groupsMuted.remove(key);
		return result(true, "");
	}

	private Object disband(BackendServer.Req r) throws Exception {
		boolean had = s.groups.remove(r.p("gid")) != null;
		s.members.remove(r.p("gid"));
		return json("flag", had, "options", had ? "工作组已解散" : "工作组不存在");
	}

	private Object quit(BackendServer.Req r) throws Exception {
		List<String> m = s.members.get(r.p("gid"));
		boolean had = m != null && m.remove(r.p("uid"));
		return result(had, had ? "" : "你不在该工作组中");
	}

	// ---- notices, portal ----

	private Object noticeList(BackendServer.Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = s.notices.size() - 1; i >= 0; i--) {
			JSONObject n = s.notices.get(i);
			a.put(json("id", n.getString("id"), "title", n.getString("title"), "pathurl", abs(r, n.getString("pathurl")), "date", n.getString("date"),
					"isread", s.noticesRead.contains(n.getString("id") + "/" + r.p("uid"))));
		}
		return json("option", a);
	}

	private Object rollNotices(BackendServer.Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = s.notices.size() - 1; i >= 0; i--)
			a.put(s.notices.get(i).getString("title"));
		return json("list", a);
	}

	private Object banners(BackendServer.Req r) throws Exception {
		JSONArray a = new JSONArray(s.seed.getJSONArray("banners").toString());
		for (int i = 0; i < a.length(); i++)
			a.getJSONObject(i).put("Asmt_Adds", abs(r, a.getJSONObject(i).getString("Asmt_Adds")))
					.put("ImgSrc", abs(r, a.getJSONObject(i).getString("ImgSrc")));
		return json("List", a);
	}

	// ---- calls ----

	/** TURN servers from the seed; an empty host means this machine as the app reached it. */
	private Object turnInfo(BackendServer.Req r) throws Exception {
		JSONArray a = new JSONArray(s.seed.getJSONArray("turn").toString());
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).optString("host").isEmpty())
				a.getJSONObject(i).put("host", r.host);
		return json("options", a);
	}

	private Object insertVideoInfo(BackendServer.Req r) throws Exception {
		s.videoInfo.add(json("id", s.newId(), "gid", r.p("gid"), "userid", r.p("userid"), "fuserid", r.p("fuserid"), "type", r.p("type"),
				"strText", r.p("strtext")));
		return result(true, "");
	}

	private Object videoInfo(String gid, String userid, String fuserid) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject v : s.videoInfo)
			if (v.getString("gid").equals(gid) && v.getString("fuserid").equals(fuserid) && (userid == null || v.getString("userid").equals(userid)))
				a.put(v);
		return json("list", a);
	}
}
