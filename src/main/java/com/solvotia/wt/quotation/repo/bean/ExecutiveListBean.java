/*
 * Wraps the executives of one company in a single list field. Each entry is a ListBean of text
 * fields with plain getters and setters and no derived values. list is null until set and holds
 * the reference passed in.
 */
package com.solvotia.wt.quotation.repo.bean;

import java.util.List;

/**
 * A company's executives.
 */
public class ExecutiveListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One executive, with the assetId of the security. Every other field, age and salary included,
     * is kept as text, so numeric use requires parsing.
     */
    public static class ListBean {

        private String assetId;
        private String name;
        private String position;
        private String gender;
        /**
         * Age and salary are strings; a missing or non-numeric value stays as given rather than
         * failing here.
         */
        private String age;
        private String education;
        private String salary;
        /**
         * Both dates are text in the source's form; serviceDate and updated are never compared or
         * parsed here.
         */
        private String serviceDate;
        private String updated;

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public String getUpdated() {
            return updated;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }
    }

}
