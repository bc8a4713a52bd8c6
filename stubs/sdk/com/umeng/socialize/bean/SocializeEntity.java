// Stand-in for the Umeng social SDK: the entity handed to share listeners; it carries no data.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
