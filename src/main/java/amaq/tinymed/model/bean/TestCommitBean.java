package amaq.tinymed.model.bean;

//仅作未使用字段的类型参数
public class TestCommitBean {
}
