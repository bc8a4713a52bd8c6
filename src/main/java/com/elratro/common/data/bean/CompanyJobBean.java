/*
 * Holds one job offer as listed: the company's logo, name and address, and the job name and
 * salary. Every field is a string with plain accessors.
 */
package com.elratro.common.data.bean;

/**
 * Job offer (companyJob/list).
 */
public class CompanyJobBean {

    private String logoUrl;
    private String jobName;
    private String compName;
    private String compAddress;
    /**
     * The salary is kept as text, and sorting it as a string puts "9000" after "10000".
     */
    private String jobSalary;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public String getCompAddress() {
        return compAddress;
    }

    public void setCompAddress(String compAddress) {
        this.compAddress = compAddress;
    }

    public String getJobSalary() {
        return jobSalary;
    }

    public void setJobSalary(String jobSalary) {
        this.jobSalary = jobSalary;
    }
}
