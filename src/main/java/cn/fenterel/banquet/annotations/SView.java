package cn.fenterel.banquet.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 视图注解：BaseActivity / BaseFragment 在 parseAnnotations 时按 id 查找 View 并赋给该字段。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SView {
	int id();
}
