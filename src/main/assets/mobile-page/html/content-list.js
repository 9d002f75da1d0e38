// 社区资讯、通知，今日热门、最新发布，办事一点通、便利在身边页面的公用脚本：页面先设 component（本地组件名）
// 调用本地组件：exec(动作, 回调函数名, 参数数组)
function exec(action, callback, args) {
	window.BrowserCore.exec(component, action, callback, JSON.stringify(args));
}
function text(s) { var d = document.createElement('div'); d.textContent = s == null ? '' : s; return d.innerHTML; }
function arg(s) { return text(JSON.stringify(s == null ? '' : s)).replace(/"/g, '&quot;').replace(/'/g, '&#39;'); }
function show(id, html) { document.getElementById(id).innerHTML = html; }
// 本地调用：请求取消后结束刷新
function cancleRefreash() { }
// 资讯、通知：未读的加粗，点开详情
function onItems(list) {
	show('list', list.map(function (n) {
		return '<div class="row' + (n.isReaded ? '' : ' unread') + '" onclick="exec(\'appClick\', \'\', [' + [n.id, n.url, n.type, n.title, n.img].map(arg).join(',') + '])">'
			+ text(n.title) + '<br><span class="more">' + text(n.summary) + ' ' + text(n.time) + ' 评论' + n.commentCount + '</span></div>';
	}).join(''));
}
// 邻里圈的话题(type 1)与活动(type 2)
function onPosts(page) {
	show('list', page.rows.map(function (p) {
		return '<div class="row" onclick="exec(\'popClick\', \'\', [' + [p.title, p.id, '2', p.type == '2' ? '1' : '0'].map(arg).join(',') + '])">'
			+ text(p.title) + '<br><span class="more">' + text(p.userName) + ' ' + text(p.time) + ' 赞' + p.praiseNum + '</span></div>';
	}).join(''));
}
