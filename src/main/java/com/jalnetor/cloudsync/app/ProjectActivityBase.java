/*
 * A BaseFragment typed to ProjectActivity that adds no members of its own.
 */
package com.jalnetor.cloudsync.app;

import com.jalnetor.activity.BaseFragment;
import com.jalnetor.cloudsync.activity.ProjectActivity;

public class ProjectActivityBase extends BaseFragment<ProjectActivity> {

}
