/*
 * One row of TaskAppManagerView's app list, holding a package, its label and a checked flag that
 * clicks flip and getSelectedPackages reads.
 */
package com.hi.applock.ui;

 final class AppItem {
  final TaskAppManagerView owner;
  public String appLabel;
  public String packageName;
  public boolean checked;

  public AppItem(TaskAppManagerView owner, String packageName, String appLabel, boolean checked) {
   super();
   this.owner = owner;
   this.packageName = packageName;
   this.appLabel = appLabel;
   this.checked = checked;
  }
 }
