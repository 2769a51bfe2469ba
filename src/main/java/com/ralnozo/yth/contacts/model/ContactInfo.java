package com.ralnozo.yth.contacts.model;

/**
 * 企业通讯录节点: a department (userId 0) or a person of the company directory.
 */
public class ContactInfo {
	private String id;
	private String nickName;
	private String company;
	private String departName;
	private String departId;
	private String fixed;
	private String phone;
	private String mail;
	private String position;
	private String remark;
	private String img;
	private String photoPath;
	private String subdate;
	private String letter;
	private String treeId;
	private int userId;
	private int departCount;
	private int sequence;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The node's display name is its nickname.
	 */
	public String getName() {
		return nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	/**
	 * 座机
	 */
	public String getFixed() {
		return fixed;
	}

	public void setFixed(String fixed) {
		this.fixed = fixed;
	}

	/**
	 * 手机
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Server address of the head image.
	 */
	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Local file of the downloaded head image.
	 */
	public String getPhotoPath() {
		return photoPath;
	}

	public void setHeadImagePath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setSubdate(String subdate) {
		this.subdate = subdate;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setTreeId(String treeId) {
		this.treeId = treeId;
	}

	/**
	 * 0 marks a department node.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Number of members under a department node.
	 */
	public int getDepartCount() {
		return departCount;
	}

	public void setDepartCount(int departCount) {
		this.departCount = departCount;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
