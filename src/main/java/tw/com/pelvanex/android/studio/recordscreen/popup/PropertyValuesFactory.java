package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.animation.PropertyValuesHolder;

/**
 * View 속성 애니메이션에 사용할 {@link PropertyValuesHolder} 객체를 생성합니다.
 */
public class PropertyValuesFactory {
    /**
     * Each constant names a float View property, such as setTranslationX, that ofFloat animates
     * through its setter.
     */
    public static final String PROPERTY_TRANSLATION_X = "translationX";
    public static final String PROPERTY_TRANSLATION_Y = "translationY";
    public static final String PROPERTY_ROTATION = "rotation";
    public static final String PROPERTY_SCALE_X = "scaleX";
    public static final String PROPERTY_SCALE_Y = "scaleY";

    /**
     * This is a static factory only and is never instantiated.
     */
    private PropertyValuesFactory() {

    }

    /**
     * View의 2D 회전 값을 변경하는 회전 정보를 포함하는 객체를 반환합니다.<br>
     *
     * rotation 속성은 대상의 피벗 포인트와 관련된 2D 회전 값을 변경하는 것입니다.<br>
     *
     * @param values A set of values that the animation will animate between over time.<br>
     *               애니메이션이 시간이 지남에 따라 애니메이션되는 값의 집합입니다.<br>
     * @return PropertyValuesHolder target 속성을 애니메이션하는 데 필요한 값이 포함된 PropertyValuesHolder 객체입니다.
     */
    public static PropertyValuesHolder createRotation(float... values) {
        // The property names are the ones the View animation framework resolves to setters by
        // reflection, so they must match the View setter names exactly.
        return PropertyValuesHolder.ofFloat(PROPERTY_ROTATION, values);
    }

    /**
     * View의 x 축과 관련된 값을 변경하는 translation 정보를 가진 객체를 반환합니다.<br>
     *
     * translationX 속성은 렌더링 시 View의 레이아웃 위치에 추가되는 값입니다.<br>
     *
     * @param values A set of values that the animation will animate between over time.<br>
     *               애니메이션이 시간이 지남에 따라 애니메이션되는 값의 집합입니다.<br>
     * @return PropertyValuesHolder target 속성을 애니메이션하는 데 필요한 값이 포함된 PropertyValuesHolder 객체입니다.
     */
    public static PropertyValuesHolder createTranslationX(float... values) {
        return PropertyValuesHolder.ofFloat(PROPERTY_TRANSLATION_X, values);
    }

    /**
     * View의 y 축과 관련된 값을 변경하는 translation 정보를 가진 객체를 반환합니다.<br>
     *
     * translationY 속성은 렌더링 시 View의 레이아웃 위치에 추가되는 값입니다.<br>
     *
     * @param values A set of values that the animation will animate between over time.<br>
     *               애니메이션이 시간이 지남에 따라 애니메이션되는 값의 집합입니다.<br>
     * @return PropertyValuesHolder target 속성을 애니메이션하는 데 필요한 값이 포함된 PropertyValuesHolder 객체입니다.
     */
    public static PropertyValuesHolder createTranslationY(float... values) {
        return PropertyValuesHolder.ofFloat(PROPERTY_TRANSLATION_Y, values);
    }

    /**
     * View의 x 축 크기 조정과 관련된 값을 변경하는 정보를 가진 객체를 반환합니다.<br>
     *
     * scaleX 속성은 대상의 피벗 포인트와 관련된 x축 크기 조정 정도를 변경하는 것입니다.<br>
     *
     * @param values A set of values that the animation will animate between over time.<br>
     *               애니메이션이 시간이 지남에 따라 애니메이션되는 값의 집합입니다.<br>
     * @return PropertyValuesHolder target 속성을 애니메이션하는 데 필요한 값이 포함된 PropertyValuesHolder 객체입니다.
     */
    public static PropertyValuesHolder createScaleX(float... values) {
        return PropertyValuesHolder.ofFloat(PROPERTY_SCALE_X, values);
    }

    /**
     * View의 y 축 크기 조정과 관련된 값을 변경하는 정보를 가진 객체를 반환합니다.<br>
     *
     * scaleY 속성은 대상의 피벗 포인트와 관련된 Y축 크기 조정 정도를 변경하는 것입니다.<br>
     *
     * @param values A set of values that the animation will animate between over time.<br>
     *               애니메이션이 시간이 지남에 따라 애니메이션되는 값의 집합입니다.<br>
     * @return PropertyValuesHolder target 속성을 애니메이션하는 데 필요한 값이 포함된 PropertyValuesHolder 객체입니다.
     */
    public static PropertyValuesHolder createScaleY(float... values) {
        return PropertyValuesHolder.ofFloat(PROPERTY_SCALE_Y, values);
    }
}
