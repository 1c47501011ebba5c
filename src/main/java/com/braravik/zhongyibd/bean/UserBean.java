/*
 * Holds a user's profile and account data as a plain serializable bean. The data covers a session
 * token, identifiers, personal details, fields prefixed doc_, several _verify flags, counters,
 * money and a creation date. Every field is a String with a matching public getter and setter. No
 * method validates, converts or cross-checks values, so each field stays null until its setter
 * runs. Callers fill it field by field and read it back the same way, and because all state is
 * Strings the whole object can go through Java serialization.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
	/**
	 * The token is kept with the user data, but its setter and getter sit after all the other
	 * accessors.
	 */
	private String token;
	private String uid;
	private String doctid;
	private String full_name;
	private String title;
	private String avatar;
	/**
	 * Age is text, not a number, so numeric use needs parsing: Integer.parseInt(getAge()) returns
	 * 35 for "35" but throws NumberFormatException for null or "35y".
	 */
	private String age;
	private String origin_address;
	private String now_address;
	private String id_number;
	private String phone;
	private String gender;
	private String doc_desc;
	private String doc_hospital;
	private String doc_adept;
	private String doc_adept_therapies;
	private String famous_doc_therapies;
	private String doc_busy;
	/**
	 * The five _verify fields are opaque strings, and nothing here defines their allowed values,
	 * so compare them exactly as the code that sets them writes them.
	 */
	private String identity_verify;
	private String experience_verify;
	private String organization_verify;
	private String famous_verify;
	private String to_bussiness_verify;
	private String active;
	/**
	 * The counts are Strings too, so comparing them as text misorders them: "9".compareTo("10") is
	 * positive, which places 9 after 10. Parse them first to sort by size.
	 */
	private String order_count;
	private String doc_hot_count;
	private String doc_praise_count;
	private String doc_dispatch_count;
	/**
	 * The creation date is stored in whatever text format the setter was given; no parsing happens
	 * here.
	 */
	private String create_date;
	/**
	 * Money as text keeps the exact digits given. Reading it with new BigDecimal(getMoney())
	 * avoids the rounding a double would add, but throws NullPointerException while the field is
	 * unset.
	 */
	private String money;
	private String identity;
	private String education;
	private String organization;
	private String good_skills;

	/**
	 * Setters store the argument as is, null included, and overwrite any earlier value.
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setDoctid(String doctid) {
		this.doctid = doctid;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setOrigin_address(String origin_address) {
		this.origin_address = origin_address;
	}

	public void setNow_address(String now_address) {
		this.now_address = now_address;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setDoc_desc(String doc_desc) {
		this.doc_desc = doc_desc;
	}

	public void setDoc_hospital(String doc_hospital) {
		this.doc_hospital = doc_hospital;
	}

	public void setDoc_adept(String doc_adept) {
		this.doc_adept = doc_adept;
	}

	public void setDoc_adept_therapies(String doc_adept_therapies) {
		this.doc_adept_therapies = doc_adept_therapies;
	}

	public void setFamous_doc_therapies(String famous_doc_therapies) {
		this.famous_doc_therapies = famous_doc_therapies;
	}

	public void setDoc_busy(String doc_busy) {
		this.doc_busy = doc_busy;
	}

	public void setIdentity_verify(String identity_verify) {
		this.identity_verify = identity_verify;
	}

	public void setExperience_verify(String experience_verify) {
		this.experience_verify = experience_verify;
	}

	public void setOrganization_verify(String organization_verify) {
		this.organization_verify = organization_verify;
	}

	public void setFamous_verify(String famous_verify) {
		this.famous_verify = famous_verify;
	}

	public void setTo_bussiness_verify(String to_bussiness_verify) {
		this.to_bussiness_verify = to_bussiness_verify;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public void setDoc_hot_count(String doc_hot_count) {
		this.doc_hot_count = doc_hot_count;
	}

	public void setDoc_praise_count(String doc_praise_count) {
		this.doc_praise_count = doc_praise_count;
	}

	public void setDoc_dispatch_count(String doc_dispatch_count) {
		this.doc_dispatch_count = doc_dispatch_count;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setGood_skills(String good_skills) {
		this.good_skills = good_skills;
	}

	/**
	 * Replaces only the token; all other fields keep their values.
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Getters return the stored reference directly; a field never set returns null, so check
	 * before calling String methods on it.
	 */
	public String getUid() {
		return uid;
	}

	public String getDoctid() {
		return doctid;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getTitle() {
		return title;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAge() {
		return age;
	}

	public String getOrigin_address() {
		return origin_address;
	}

	public String getNow_address() {
		return now_address;
	}

	public String getId_number() {
		return id_number;
	}

	public String getPhone() {
		return phone;
	}

	public String getGender() {
		return gender;
	}

	public String getDoc_desc() {
		return doc_desc;
	}

	public String getDoc_hospital() {
		return doc_hospital;
	}

	public String getDoc_adept() {
		return doc_adept;
	}

	public String getDoc_adept_therapies() {
		return doc_adept_therapies;
	}

	public String getFamous_doc_therapies() {
		return famous_doc_therapies;
	}

	public String getDoc_busy() {
		return doc_busy;
	}

	public String getIdentity_verify() {
		return identity_verify;
	}

	public String getExperience_verify() {
		return experience_verify;
	}

	public String getOrganization_verify() {
		return organization_verify;
	}

	public String getFamous_verify() {
		return famous_verify;
	}

	public String getTo_bussiness_verify() {
		return to_bussiness_verify;
	}

	public String getActive() {
		return active;
	}

	public String getOrder_count() {
		return order_count;
	}

	public String getDoc_hot_count() {
		return doc_hot_count;
	}

	public String getDoc_praise_count() {
		return doc_praise_count;
	}

	public String getDoc_dispatch_count() {
		return doc_dispatch_count;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getMoney() {
		return money;
	}

	public String getIdentity() {
		return identity;
	}

	public String getEducation() {
		return education;
	}

	public String getOrganization() {
		return organization;
	}

	public String getGood_skills() {
		return good_skills;
	}

	public String getToken() {
		return token;
	}
}
