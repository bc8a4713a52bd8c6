package com.elratro.common.data.bean;

/**
 * Detail of a job offer (companyJob/findCompJobDetail).
 * No caller reads a field of it yet.
 */
public class CompanyJobDetailBean {
}
