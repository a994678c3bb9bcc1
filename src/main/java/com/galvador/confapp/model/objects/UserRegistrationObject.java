/*
 * Holds the details a user enters to register (name, contact, address, job and business answers,
 * consent flags and timestamps) and turns them into a JSON payload with toJSON. isComplete decides
 * whether the minimum fields are filled in. The date fields have long overloads in which 0 stands
 * for no date. equals compares only id, and the integer choices country, jobCategory and pba are
 * treated as selected only when above 0.
 */
package com.galvador.confapp.model.objects;

import com.galvador.confapp.Config;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data object: UserRegistration
 * 
 */
public class UserRegistrationObject {
	
	protected int id;
	protected String addressLine1;
	protected String addressLine2;
	protected String city;
	protected String companyName;
	protected int country;
	protected Date dateCreated;
	protected Date dateSubmitted;
	protected String email;
	protected String familyName;
	protected String firstName;
	protected boolean hasDismissedRegistration;
	protected int jobCategory;
	protected String jobCategoryOther;
	protected String jobTitle;
	protected String mailcode;
	protected boolean optinAll;
	protected boolean optinEmail;
	protected boolean optinPost;
	protected boolean optinRelevant;
	protected int pba;
	protected String pbaOther;
	protected String postcode;
	protected String state;
	protected String telephone;
	protected boolean termsAccepted;
	protected String title;
	protected String webmasterIdentifier;
	
	
	
	public boolean isComplete() {
		return getFirstName() != null && getFirstName().length() > 0 &&
				getFamilyName() != null && getFamilyName().length() > 0 &&
				getEmail() != null && getEmail().length() >= 6 &&
				getCountry() > 0;
	}
	
	
	
	public int getId() {
		return id;
	}
	public void _setId(int id) {
		this.id = id;
	}
	
	
	
	public String getAddressLine1() {
		return addressLine1;
	}
	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}


	public String getAddressLine2() {
		return addressLine2;
	}
	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}


	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}


	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}


	public int getCountry() {
		return country;
	}
	public void setCountry(int country) {
		this.country = country;
	}


	public Date getDateCreated() {
		return dateCreated;
	}
	/**
	 * Returns 0 for a missing date, which setDateCreated(long) turns back into null, so the two
	 * round-trip.
	 */
	public long getDateCreatedTime() {
		return dateCreated == null ? 0 : dateCreated.getTime();
	}
	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}
	public void setDateCreated(long dateCreated) {
		// 0 maps to null, so a stored 0 never becomes a Date at the epoch.
		this.dateCreated = dateCreated == 0 ? null : new Date(dateCreated);
	}


	public Date getDateSubmitted() {
		return dateSubmitted;
	}
	public long getDateSubmittedTime() {
		// Returns 0 for a missing date, matching setDateSubmitted(long).
		return dateSubmitted == null ? 0 : dateSubmitted.getTime();
	}
	public void setDateSubmitted(Date dateSubmitted) {
		this.dateSubmitted = dateSubmitted;
	}
	public void setDateSubmitted(long dateSubmitted) {
		// 0 maps to null, mirroring getDateSubmittedTime.
		this.dateSubmitted = dateSubmitted == 0 ? null : new Date(dateSubmitted);
	}
	

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}


	public String getFamilyName() {
		return familyName;
	}
	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}


	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	
	public boolean getHasDismissedRegistration() {
		return hasDismissedRegistration;
	}
	public void setHasDismissedRegistration(boolean hasDismissedRegistration) {
		this.hasDismissedRegistration = hasDismissedRegistration;
	}
	

	public int getJobCategory() {
		return jobCategory;
	}
	public void setJobCategory(int jobCategory) {
		this.jobCategory = jobCategory;
	}


	public String getJobCategoryOther() {
		return jobCategoryOther;
	}
	public void setJobCategoryOther(String jobCategoryOther) {
		this.jobCategoryOther = jobCategoryOther;
	}


	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}


	public String getMailcode() {
		return mailcode;
	}
	public void setMailcode(String mailcode) {
		this.mailcode = mailcode;
	}


	public boolean getOptinAll() {
		return optinAll;
	}
	public void setOptinAll(boolean optinAll) {
		this.optinAll = optinAll;
	}
	

	public boolean getOptinEmail() {
		return optinEmail;
	}
	public void setOptinEmail(boolean optinEmail) {
		this.optinEmail = optinEmail;
	}
	
	
	public boolean getOptinPost() {
		return optinPost;
	}
	public void setOptinPost(boolean optinPost) {
		this.optinPost = optinPost;
	}
	
	
	public boolean getOptinRelevant() {
		return optinRelevant;
	}
	public void setOptinRelevant(boolean optinRelevant) {
		this.optinRelevant = optinRelevant;
	}
	
	
	public int getPba() {
		return pba;
	}
	public void setPba(int pba) {
		this.pba = pba;
	}
	
	
	public String getPbaOther() {
		return pbaOther;
	}
	public void setPbaOther(String value) {
		this.pbaOther = value;
	}
	
	
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}


	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}


	public boolean getTermsAccepted() {
		return termsAccepted;
	}
	public void setTermsAccepted(boolean termsAccepted) {
		this.termsAccepted = termsAccepted;
	}


	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}


	public String getWebmasterIdentifier() {
		return webmasterIdentifier;
	}
	public void setWebmasterIdentifier(String webmasterIdentifier) {
		this.webmasterIdentifier = webmasterIdentifier;
	}
	
	
	
	/**
	 * Equality uses only id, so two registrations with the same id are equal whatever else they
	 * hold, including two that are both still at the default id of 0.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof UserRegistrationObject)
			return this.id == ((UserRegistrationObject)obj).id;
		else return super.equals(obj);
	}
	
	
	/**
	 * Prefixes the class name and identity hash code, then lists the fields through their getters;
	 * id and the four optin flags are not included.
	 */
	public String toString() {
		return this.getClass().getName() + "@" + System.identityHashCode(this) +
			" { " +
			"addressLine1 = " + getAddressLine1() +
			", addressLine2 = " + getAddressLine2() +
			", city = " + getCity() +
			", companyName = " + getCompanyName() +
			", country = " + getCountry() +
			", dateCreated = " + getDateCreated() +
			", dateSubmitted = " + getDateSubmitted() +
			", email = " + getEmail() +
			", familyName = " + getFamilyName() +
			", firstName = " + getFirstName() +
			", hasDismissedRegistration = " + getHasDismissedRegistration() +
			", jobCategory = " + getJobCategory() +
			", jobCategoryOther = " + getJobCategoryOther() +
			", jobTitle = " + getJobTitle() +
			", mailcode = " + getMailcode() +
			", pba = " + getPba() +
			", pbaOther = " + getPbaOther() +
			", postcode = " + getPostcode() +
			", state = " + getState() +
			", telephone = " + getTelephone() +
			", termsAccepted = " + getTermsAccepted() +
			", title = " + getTitle() +
			", webmasterIdentifier = " + getWebmasterIdentifier() +
			", }";
	}
	
	
	/**
	 * Builds a flat object of personal and job fields with nested "address" and "optin" objects,
	 * using snake_case keys.
	 */
	public JSONObject toJSON() {
		JSONObject _json = new JSONObject();
		
		try {
			// Null strings become JSONObject.NULL because org.json's put with a null value removes
			// the key. Using NULL keeps every key present in the payload.
			_json.put("title", _valueOrNull(title));
			_json.put("first_name", _valueOrNull(firstName));
			_json.put("family_name", _valueOrNull(familyName));
			_json.put("job_title", _valueOrNull(jobTitle));
			_json.put("company_name", _valueOrNull(companyName));
			// Ints and booleans are boxed and never null, so _valueOrNull passes them through
			// unchanged. An unset jobCategory is therefore sent as 0.
			_json.put("job_category", _valueOrNull(jobCategory));
			// The text is looked up under the "en" entry using the jobCategory number, and only
			// when that number is above 0; otherwise the key holds JSON null. A value of 0 gives
			// job_category 0 and job_category_text null.
			_json.put("job_category_text", jobCategory > 0 ? Config.REGISTER_OPTIONS_JOBCATEGORY.get("en").get(jobCategory): JSONObject.NULL);
			_json.put("job_category_other", _valueOrNull(jobCategoryOther));
			_json.put("pba", _valueOrNull(pba));
			// Follows the same rule as job_category_text, looking pba up in REGISTER_OPTIONS_PBA.
			_json.put("pba_text", pba > 0 ? Config.REGISTER_OPTIONS_PBA.get("en").get(pba): JSONObject.NULL);
			_json.put("pba_other", _valueOrNull(pbaOther));
			_json.put("telephone", _valueOrNull(telephone));
			_json.put("email", _valueOrNull(email));

			JSONObject _jsonAddress = new JSONObject();
			_jsonAddress.put("line1", _valueOrNull(addressLine1));
			_jsonAddress.put("line2", _valueOrNull(addressLine2));
			_jsonAddress.put("city", _valueOrNull(city));
			// Country is sent as its number, with no text lookup.
			_jsonAddress.put("country", _valueOrNull(country));
			_jsonAddress.put("postcode", _valueOrNull(postcode));
			_jsonAddress.put("state", _valueOrNull(state));
			_jsonAddress.put("mailcode", _valueOrNull(mailcode));
			_json.put("address", _jsonAddress);

			JSONObject _jsonOptin = new JSONObject();
			_jsonOptin.put("all", _valueOrNull(optinAll));
			_jsonOptin.put("email_only", _valueOrNull(optinEmail));
			_jsonOptin.put("post_only", _valueOrNull(optinPost));
			_jsonOptin.put("relevant", _valueOrNull(optinRelevant));
			_json.put("optin", _jsonOptin);
			
		} catch (JSONException __e) {
			// The exception is only printed, and the object built so far is returned, so a caller
			// may receive a partial payload.
			__e.printStackTrace();
		}
		
		
		return _json;
	}
	
	
	/**
	 * Serves both object fields and boxed primitives; only a null reference is replaced.
	 */
	private Object _valueOrNull(Object obj) {
		return obj != null ? obj : JSONObject.NULL;
	}
}
