/*
 * Status and menu names for skill verification, held as enums, so name() gives the lower-case
 * identifiers.
 */
package com.norronex.constant;

/**
 * 技能核查
 */

public class SkillVerifyConstant {
  public enum Status {
    wait, upload, verified
  }
  public enum Menu {
    certificate_upload, certificate_verify, certificate_overview, certificate_post_overview
  }
}
