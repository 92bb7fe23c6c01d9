/*
 * Plain mutable holder for one company profile: every field is a String with a matching getter and
 * setter, and nothing here validates, parses or derives a value. Each field stays null until its
 * setter, or a deserializer writing the fields, fills it, so display code must handle any field
 * being absent. Dates, counts and contact details are kept as text exactly as given.
 */
package com.solvotia.wt.quotation.repo.bean;

/**
 * A listed company's profile (F10).
 */
public class CompanyInfoBean {

    /**
     * Identifiers of the listed security. Nothing here ties symbol and stockCode together, so a
     * caller must set each one it needs.
     */
    private String symbol;
    private String stockCode;
    /**
     * company and companyName are stored separately and are never filled from each other.
     */
    private String company;
    private String companyName;
    /**
     * Classification fields are stored as received; no set of allowed values is enforced.
     */
    private String market;
    private String securitiesType;
    private String category;
    /**
     * Held as text, so its length and check digit are not verified here.
     */
    private String isinCode;
    /**
     * Dates are strings in whatever form the source sends, so sorting or comparing them needs
     * parsing by the caller.
     */
    private String listingDate;
    private String founded;
    private String fiscalYearEnds;
    /**
     * Location and office fields are free text, kept one per field rather than combined into a
     * single address.
     */
    private String country;
    private String province;
    private String city;
    private String address;
    private String zipCode;
    private String registeredOffice;
    private String officeAndBusiness;
    private String registration;
    /**
     * Officers and auditor are kept as plain names.
     */
    private String chairman;
    private String ceo;
    private String secretary;
    private String auditInstitution;
    /**
     * Text, not a number: a count must be parsed before any arithmetic, and a non-numeric value is
     * kept unchanged.
     */
    private String employees;
    /**
     * Contact fields are stored verbatim; the phone, email and website formats are not checked
     * here.
     */
    private String phone;
    private String email;
    private String website;
    /**
     * Long free-text fields, with no length limit in this class.
     */
    private String business;
    private String description;

    public String getSymbol() {
        return symbol;
    }

    /**
     * Like every setter here, it overwrites without checks, so passing null clears the field.
     */
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getSecuritiesType() {
        return securitiesType;
    }

    public void setSecuritiesType(String securitiesType) {
        this.securitiesType = securitiesType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIsinCode() {
        return isinCode;
    }

    public void setIsinCode(String isinCode) {
        this.isinCode = isinCode;
    }

    public String getListingDate() {
        return listingDate;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public String getFounded() {
        return founded;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public String getFiscalYearEnds() {
        return fiscalYearEnds;
    }

    public void setFiscalYearEnds(String fiscalYearEnds) {
        this.fiscalYearEnds = fiscalYearEnds;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getRegisteredOffice() {
        return registeredOffice;
    }

    public void setRegisteredOffice(String registeredOffice) {
        this.registeredOffice = registeredOffice;
    }

    public String getOfficeAndBusiness() {
        return officeAndBusiness;
    }

    public void setOfficeAndBusiness(String officeAndBusiness) {
        this.officeAndBusiness = officeAndBusiness;
    }

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public String getChairman() {
        return chairman;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public String getCeo() {
        return ceo;
    }

    public void setCeo(String ceo) {
        this.ceo = ceo;
    }

    public String getSecretary() {
        return secretary;
    }

    public void setSecretary(String secretary) {
        this.secretary = secretary;
    }

    public String getAuditInstitution() {
        return auditInstitution;
    }

    public void setAuditInstitution(String auditInstitution) {
        this.auditInstitution = auditInstitution;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
